/*
 * Declares lookups from external node objects to TreeNode, plus their children, branch flag and
 * depth.
 */
package talvatra;

import java.util.List;

public interface LayoutAdapter {
    TreeNode findNode(Object foreignNode, TreeContext treeContext);

    List getChildren(Object foreignNode);

    boolean isBranch(Object foreignNode);

    int getDepth(Object foreignNode);
}
