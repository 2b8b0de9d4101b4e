package talvatra;

import java.util.Comparator;

/**
 * Compares paths by their comparable form.
 */
public class WorkingFilePathComparator implements Comparator {

    /**
     * Order comes from each path's comparable form, not from the WorkingFile objects.
     */
    public int comparePaths(WorkingFile o1, WorkingFile o2) {
        return o1.getComparable().comparePath(o2.getComparable());
    }

    public int compare(Object o1, Object o2) {
        // Throws ClassCastException if either argument is not a WorkingFile.
        return comparePaths((WorkingFile) o1, (WorkingFile) o2);
    }
}
