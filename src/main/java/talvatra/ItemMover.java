package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Moves dragged items to an index of a list, for example on a drop.
 */
interface ItemMover {
    /**
     * Tells whether the items may be placed at newIndex; moveTo places them.
     */
    boolean canMoveTo(@NotNull List items, int newIndex);

    void moveTo(@NotNull List items, int newIndex);
}
