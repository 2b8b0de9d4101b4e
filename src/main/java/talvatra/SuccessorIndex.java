/*
 * Records, for each row index, the successors of the tree node placed on that row, and answers
 * which successors belong to a range of rows. Groups are kept in a list in the order their rows
 * first appear. A group is found by a linear scan on its node's row index.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

class SuccessorIndex {
  private final List rowGroups = new ArrayList();

  public void addSuccessor(TreeNode treeNode, TreeNode successor) {
    if (treeNode == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (successor == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    // Groups are keyed by the node's row index, so a second node on the same row joins the first
    // node's group; a successor already in the group is not added again.
    RowGroup group = findRow(treeNode.getRowIndex());
    if (group == null) {
      group = new RowGroup(treeNode);
      rowGroups.add(group);
    }
    if (!group.successors.contains(successor)) {
      group.successors.add(successor);
    }
  }

  public boolean hasRow(int rowIndex) {
    return findRow(rowIndex) != null;
  }

  public List successorsInRange(int r1, int r2) {
    List result = null;
    // Bounds are inclusive; e.g. r1=2 and r2=4 collect the groups at rows 2, 3 and 4 in insertion
    // order. Successors shared by several groups appear more than once. When nothing matches, an
    // immutable empty list is returned.
    for (Iterator iterator = rowGroups.iterator(); iterator.hasNext();) {
      RowGroup rowGroup = (RowGroup) iterator.next();
      int idx = rowGroup.node.getRowIndex();
      if (r1 <= idx && idx <= r2) {
        if (result == null) {
          result = new ArrayList();
        }
        result.addAll(rowGroup.successors);
      }
    }
    List list = result != null ? result : Collections.emptyList();
    if (list == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return list;
  }

  private RowGroup findRow(int rowIndex) {
    for (Iterator iterator = rowGroups.iterator(); iterator.hasNext();) {
      RowGroup rowGroup = (RowGroup) iterator.next();
      if (rowGroup.node.getRowIndex() == rowIndex) {
        return rowGroup;
      }
    }
    return null;
  }
}
