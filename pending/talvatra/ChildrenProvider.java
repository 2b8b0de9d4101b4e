package talvatra;

import java.util.List;

/**
 * Yields only subdirectories, so a traversal through it never reaches files.
 */
public class ChildrenProvider implements ChildrenAccessor<DirectoryNode> {

    public List getChildren(final DirectoryNode parent) {
        return parent.getSubdirectories();
    }
}
