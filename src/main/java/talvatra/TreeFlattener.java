/*
 * Flattens a project tree into a pre-order node list with indented labels for display. It also
 * records the single sorted project set it meets. The constructor walks the tree from the root and
 * fails unless exactly one sorted set was found. After that, the node list, label map and current
 * group are read-only.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TreeFlattener {
    private final List nodes = new ArrayList();
    /**
     * Maps each tree item to its indented label; contains uses the same map.
     */
    private final Map labels = new HashMap();
    private ProjectSet currentGroup;

    public TreeFlattener(TreeRoot treeRoot) {
        // The root is labelled "<root>" at depth 0, and checkNotNull then requires that a sorted
        // set was found.
        flatten(treeRoot.getRoot(), "<root>", 0);
        Diagnostics.checkNotNull(this.currentGroup);
    }

    public List getNodes() {
        return Collections.unmodifiableList(this.nodes);
    }

    public ProjectSet getCurrentGroup() {
        return this.currentGroup;
    }

    public String labelOf(Object treeItem) {
        return (String) this.labels.get(treeItem);
    }

    public boolean contains(Object treeItem) {
        return this.labels.containsKey(treeItem);
    }

    private void flatten(ProjectGroup treeGroup, String label, int depth) {
        addNode(treeGroup, label, depth);
        // A child's project set takes precedence over its group. The set is added as a leaf and
        // its projects are not walked.
        for (ProjectNode treeNode : (List<ProjectNode>) treeGroup.getChildren()) {
            ProjectSet sortedGroup = treeNode.getProjectSet();
            if (sortedGroup != null) {
                // A second sorted set anywhere in the tree fails this check.
                Diagnostics.check(this.currentGroup == null);
                this.currentGroup = sortedGroup;
                addNode(sortedGroup, "<sorted group>", depth + 1);
            } else {
                ProjectGroup group = treeNode.getGroup();
                if (group != null) {
                    flatten(group, group.getName(), depth + 1);
                }
            }
        }
    }

    private void addNode(Object treeItem, String label, int depth) {
        this.nodes.add(treeItem);
        StringBuilder sb = new StringBuilder();
        // Four spaces per level, so depth 2 and "Docs" give eight spaces followed by Docs.
        for (int i = 0; i < depth; i++) {
            sb.append("    ");
        }
        sb.append(label);
        this.labels.put(treeItem, sb.toString());
    }
}
