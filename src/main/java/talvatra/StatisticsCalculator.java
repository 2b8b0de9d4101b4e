/*
 * Runs PathTreeModel's entry walk from a root node and returns the hidden, unchanged and ignored
 * counts. relativeDirs is cleared before the null check, so a null root leaves the map empty and
 * returns null. Whether the walk recurses follows the recursive-view setting.
 */
package talvatra;

import java.util.List;

class StatisticsCalculator implements Traversal {
  final PathTreeModel owner;

  StatisticsCalculator(PathTreeModel owner) {
    this.owner = owner;
  }

  public TraversalResult computeStats(ViewNode rootNode, List matched, List virtual) {
    owner.relativeDirs.clear();

    if (rootNode == null) {
      return null;
    }

    final int[] hidden = new int[1];
    final int[] unchanged = new int[1];
    final int[] ignored = new int[1];
    owner.collectEntries(rootNode, "", rootNode, matched, virtual, owner.filterState.isViewRecursive(), hidden, unchanged, ignored);
    return TraversalResult.of(hidden[0], unchanged[0], ignored[0]);
  }

  public TraversalResult collect(Object rootNode, List matched, List virtual) {
    return computeStats((ViewNode)rootNode, matched, virtual);
  }
}
