/*
 * Adapts history nodes to the tree layout. Each node's tree node, depth and children come straight
 * from the node, and every node counts as a branch. The Object overloads cast to HistoryNode and
 * forward, so any other value type fails with a ClassCastException.
 */
package talvatra;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

class HistoryTreeAdapter implements LayoutAdapter {

    @NotNull
    public TreeNode findNode(final HistoryNode historyNode, final TreeContext treeContext) {
        final TreeNode treeNode = historyNode.getTreeNode();
        if(treeNode == null)
            throw new IllegalStateException("@NotNull method must not return null");
        return treeNode;
    }

    public List getChildren(final HistoryNode historyNode) {
        final List list = new ArrayList();
        final List list1 = list;

        // Children are the node's merge lists joined in the order indirect, direct, pending, in a
        // new list on each call. A node with no merges gives an empty list.
        list1.addAll(historyNode.getIndirectMerges());
        list1.addAll(historyNode.getDirectMerges());
        list1.addAll(historyNode.getPendingMerges());

        return list;
    }

    public boolean isBranch(final HistoryNode historyNode) {
        return true;
    }

    public int getDepth(final HistoryNode historyNode) {
        return historyNode.getHistory().getDepth();
    }

    public int getDepth(final Object value) {
        return getDepth((HistoryNode)value);
    }

    public boolean isBranch(final Object value) {
        return isBranch((HistoryNode)value);
    }

    public List getChildren(final Object value) {
        return getChildren((HistoryNode)value);
    }

    public TreeNode findNode(final Object value, final TreeContext treeContext) {
        return findNode((HistoryNode)value, treeContext);
    }
}
