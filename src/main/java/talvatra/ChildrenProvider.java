/*
 * Supplies a folder node's subdirectories as its children for tree access.
 */
package talvatra;

import java.util.List;

public class ChildrenProvider implements ChildrenAccessor<FolderTreeNode> {

    public List getChildren(final FolderTreeNode parent) {
        return parent.getSubdirectories();
    }
}
