/*
 * Compares File objects with CompareUtils.compareNullsLast, adapted to the raw Comparator
 * interface.
 */
package talvatra;

import java.io.File;
import java.util.Comparator;

class FileComparator implements Comparator {
    final FileOwner owner;

    FileComparator(final FileOwner owner) {
        this.owner = owner;
    }

    public int compareFiles(final File file, final File file2) {
        return CompareUtils.compareNullsLast(file, file2);
    }

    public int compare(final Object o, final Object o2) {
        // Casts both arguments, so any non-File element throws ClassCastException.
        return this.compareFiles((File) o, (File) o2);
    }
}
