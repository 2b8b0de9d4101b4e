package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Gives a directory of the merge preview tree its name, by which the tree sorts it.
 */
public final class TreeNodeName implements ValueProvider<FolderTreeNode> {
    /**
     * The node's own name, unchanged; equal names give equal sort keys.
     */
    @NotNull
    public String getName(FolderTreeNode node) {
        return node.getName();
    }
}
