package talvatra;

import java.util.Comparator;

/**
 * Orders path strings by name comparison; the change set reference is not used.
 */
class PathNameComparator implements Comparator {
    final ChangeSet changeSet;

    PathNameComparator(ChangeSet changeSet) {
        this.changeSet = changeSet;
    }

    public int comparePaths(String s, String t) {
        return com.miratra.app.gui.StringUtil.compareNames(s, t);
    }

    public int compare(Object p0, Object p1) {
        // Both arguments must be Strings; anything else throws ClassCastException.
        return this.comparePaths((String) p0, (String) p1);
    }
}
