/*
 * Pairs a watched file with the changes matched beneath it.
 */
package talvatra;

import java.io.File;
import java.util.Collection;
import java.util.Collections;

public class FileChanges {
    private final File file;
    private final Collection changes;

    public FileChanges(final File file, final Collection changes) {
        this.file = file;
        this.changes = changes;
    }

    public File getFile() {
        return this.file;
    }

    /**
     * The view blocks edits by callers, but it still shows later changes to the collection passed
     * in.
     */
    public Collection getChanges() {
        return Collections.unmodifiableCollection(this.changes);
    }
}
