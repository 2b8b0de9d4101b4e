/*
 * Base for WorkQueueTask work over project tree nodes. It routes each node to one of three
 * overridable hooks and supplies the node's children to the queue.
 */
package talvatra;

import java.util.Collection;
import java.util.Collections;

abstract class TreeVisitor extends WorkQueueTask {
    protected TreeVisitor(ProjectNode treeNode) {
        super(treeNode);
    }

    /**
     * A group's children come first, then a project set's projects, then an empty set for leaves.
     */
    protected final Collection childrenOf(ProjectNode treeNode) {
        ProjectGroup group = treeNode.getGroup();
        if (group != null) {
            return group.getChildren();
        }
        ProjectSet sortedGroup = treeNode.getProjectSet();
        return sortedGroup != null ? sortedGroup.getProjects() : Collections.emptySet();
    }

    protected final void visit(ProjectNode treeNode) {
        // Dispatch order is project, then group, then project set. A node with none of these
        // visits nothing.
        Project member = treeNode.getProject();
        if (member != null) {
            visitMember(member);
            return;
        }
        ProjectGroup group = treeNode.getGroup();
        if (group != null) {
            visitGroup(group);
            return;
        }
        ProjectSet sortedGroup = treeNode.getProjectSet();
        if (sortedGroup != null) {
            visitSorted(sortedGroup);
        }
    }

    /**
     * The three hooks do nothing by default, so subclasses override only the kinds they need.
     */
    protected void visitMember(Project treeMember) {
    }

    protected void visitGroup(ProjectGroup treeGroup) {
    }

    protected void visitSorted(ProjectSet sortedGroup) {
    }

    /**
     * Casts the queue's objects to ProjectNode for the typed methods.
     */
    @Override
    protected void process(Object o) {
        visit((ProjectNode) o);
    }

    @Override
    protected Collection childrenOf(Object o) {
        return childrenOf((ProjectNode) o);
    }
}
