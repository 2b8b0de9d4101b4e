/*
 * Pairs a tree node with the list of its successor nodes.
 */
package talvatra;

import java.util.ArrayList;
import java.util.List;

class RowGroup {
  final TreeNode node;
  final List successors;

  RowGroup(TreeNode treeNode) {
    node = treeNode;
    successors = new ArrayList();
  }
}
