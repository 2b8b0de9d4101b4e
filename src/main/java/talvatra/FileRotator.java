package talvatra;

import java.io.File;
import java.text.MessageFormat;

/**
 * Infrastructure class that allows easy backup of file using a file rotation scheme. Given a file {@code foo.log}
 * and a history count of n, the {@code rotate} method will:
 * <ul>
 * <li>Rename {@code foo.log.1} to {@code foo.log.2}, {@code foo.log.2} to {@code foo.log.3} and so on</li>
 * <li>Remove backups that would go beyond {@code foo.log.n}</li>
 * <li>Rename {@code foo.log} to {@code foo.log.1}</li>
 * </ul>
 */
public class FileRotator {

    private final String pattern;

    public FileRotator() {
        // Backup names are formed as parent/name.index, for example /logs/foo.log.1.
        this("{0}/{1}.{2}");
    }

    private FileRotator(String pattern) {
        this.pattern = pattern;
    }

    public void rotate(File file, int histories) {
        if (histories < 1) {
            throw new IllegalArgumentException(histories + " < 1");
        }

        if (!file.exists()) {
            return;
        }

        String path = file.getAbsoluteFile().getParent();
        String name = file.getName();

        // Starts at index 1; the recursion shifts higher backups before this file is renamed to
        // name.1.
        shiftBackups(path, name, 1, histories, file);
    }

    private File backupFile(String path, String name, int index) {
        String fileName = MessageFormat.format(pattern, path, name, new Integer(index));
        return new File(fileName);
    }

    private void shiftBackups(String path, String name, int index, int max, File lastFile) {
        File backup = backupFile(path, name, index);

        // Existing backups are moved up first so each slot is free before the lower file moves
        // into it.
        if (backup.exists()) {
            shiftBackups(path, name, index + 1, max, backup);

            backup = backupFile(path, name, index);
            if (backup.exists()) {
                backup.delete();
            }
        }

        // Index max+1 is never a rename target; anything left in that slot was deleted just above.
        if (index > max) {
            return;
        }

        lastFile.renameTo(backup);
    }

}
