package talvatra;

import java.util.Collection;
import java.util.Collections;

/**
 * Work-queue task over tree nodes. The visit hooks default to no-ops.
 */
abstract class TreeVisitor extends WorkQueueTask {
    protected TreeVisitor(TreeItem treeNode) {
        super(treeNode);
    }

    /**
     * A plain group wins over a sorted group, and a node with neither has no children.
     */
    protected final Collection childrenOf(TreeItem treeNode) {
        TreeGroup group = treeNode.getGroup();
        if (group != null) {
            return group.getChildren();
        }
        SortedGroup sortedGroup = treeNode.getSortedGroup();
        return sortedGroup != null ? sortedGroup.getChildren() : Collections.emptySet();
    }

    /**
     * Only one hook runs per node, checked in the order member, group, then sorted group.
     */
    protected final void visit(TreeItem treeNode) {
        TreeMember member = treeNode.getMember();
        if (member != null) {
            visitMember(member);
            return;
        }
        TreeGroup group = treeNode.getGroup();
        if (group != null) {
            visitGroup(group);
            return;
        }
        SortedGroup sortedGroup = treeNode.getSortedGroup();
        if (sortedGroup != null) {
            visitSorted(sortedGroup);
        }
    }

    protected void visitMember(TreeMember treeMember) {
    }

    protected void visitGroup(TreeGroup treeGroup) {
    }

    protected void visitSorted(SortedGroup sortedGroup) {
    }

    @Override
    protected void process(Object o) {
        visit((TreeItem) o);
    }

    @Override
    protected Collection childrenOf(Object o) {
        return childrenOf((TreeItem) o);
    }
}
