/*
 * Turns a fixed list of FileEntryStatus entries into the files to back up, building a new list on
 * each getFiles call.
 */
package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

final class SelectedFileList extends BackupFileSource {
    private final List files;

    public SelectedFileList(List files) {
        this.files = files;
    }

    @Override
    public List getFiles(boolean recurseExternals, boolean recurseForeign) {
        List result = new ArrayList();

        for (FileEntryStatus entry : (List<FileEntryStatus>) files) {
            // Entries of kind ignored are dropped unless recurseExternals is true. Entries whose
            // node maps to no file are skipped too.
            if (!recurseExternals && entry.getKind() == EntryStatusKind.ignored) {
                continue;
            }
            File file = entry.getNode().toFile();
            if (file != null) {
                result.add(file);
            }
        }

        return result;
    }
}
