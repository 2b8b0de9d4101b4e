package talvatra;

import java.util.List;

import org.eclipse.swt.graphics.Point;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Drag and drop of the nodes of a value tree: which nodes may be dragged and where they may go,
 * and the move or copy a drop performs.
 */
public interface UpdateEvent {
    boolean isDropAllowed(@NotNull ValueTreeNode target);

    int getDropOperations();

    boolean allSelectionsValid(List selections);

    @Nullable
    DragDataProvider getDropTarget();

    boolean canMoveOrCopy(@NotNull ValueTreeNode source, @NotNull ValueTreeNode target, boolean canMove);

    /**
     * The list forms take the whole selection at once, beside the single-node forms.
     */
    boolean canDropList(@NotNull List incomingSelections, @NotNull ValueTreeNode target, boolean canMove);

    void performDrop(@NotNull ValueTreeNode source, @NotNull ValueTreeNode target, boolean isCanceled, @NotNull Point location);

    /**
     * Takes the same target and location as performDrop, for a list of nodes.
     */
    void performDropList(@NotNull List selections, @NotNull ValueTreeNode target, boolean commit, @NotNull Point location);
}
