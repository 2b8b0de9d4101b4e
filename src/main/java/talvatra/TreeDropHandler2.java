package talvatra;

import java.util.List;

import org.eclipse.swt.graphics.Point;

/**
 * Drops onto the nodes of a tree: one dragged node, or a list of dragged items.
 */
public interface TreeDropHandler2 {
    boolean canDropItem(TreeNode2 source, TreeNode2 target, boolean multiple);

    boolean canDropItems(List items, TreeNode2 target, boolean multiple);

    void dropItem(TreeNode2 source, TreeNode2 target, boolean multiple, Point point);

    void dropItems(List items, TreeNode2 target, boolean multiple, Point point);
}
