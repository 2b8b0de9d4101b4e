package talvatra;

import java.util.List;

import org.eclipse.swt.graphics.Point;

/**
 * Drops onto the nodes of a tree: one dragged node, or a list of dragged items.
 */
public interface TreeNodeDropHandler {
    /**
     * Each drop method pairs with the check of the same form: one dragged node, or a list of
     * items.
     */
    boolean canDropItem(ObservableTreeNode source, ObservableTreeNode target, boolean multiple);

    boolean canDropItems(List items, ObservableTreeNode target, boolean multiple);

    void dropItem(ObservableTreeNode source, ObservableTreeNode target, boolean multiple, Point point);

    void dropItems(List items, ObservableTreeNode target, boolean multiple, Point point);
}
