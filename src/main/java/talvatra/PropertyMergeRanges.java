/*
 * Wraps a map from paths to SVNKit merge range lists. An instance is created empty, from a given
 * map, or as the result of removing one set of merge info from another through SVNMergeInfoUtil.
 */
package talvatra;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNMergeRangeList;
import org.tmatesoft.svn.core.internal.util.SVNMergeInfoUtil;

public class PropertyMergeRanges {
    private final Map mergeInfoMap;

    public static PropertyMergeRanges createEmpty() {
        return new PropertyMergeRanges(new HashMap());
    }

    public static PropertyMergeRanges removeMergeInfo(PropertyMergeRanges left, PropertyMergeRanges right) {
        // Example: a null left returns right unchanged, and a null right returns null.
        if (right == null || left == null)
            return right;
        // Removes left's merge info from right's and wraps the resulting map.
        return new PropertyMergeRanges(SVNMergeInfoUtil.removeMergeInfo(left.mergeInfoMap, right.mergeInfoMap));
    }

    public static PropertyMergeRanges fromMap(Map map) {
        // The map is kept, not copied, so later changes to it show through.
        return new PropertyMergeRanges(map);
    }

    private PropertyMergeRanges(@NotNull Map mergeInfoMap) {
        this.mergeInfoMap = mergeInfoMap;
    }

    public int size() {
        return mergeInfoMap.size();
    }

    public Collection getPaths() {
        return Collections.unmodifiableSet(mergeInfoMap.keySet());
    }

    public SVNMergeRangeList getRangeList(String path) {
        // Returns null for a path that has no entry.
        return (SVNMergeRangeList)mergeInfoMap.get(path);
    }
}
