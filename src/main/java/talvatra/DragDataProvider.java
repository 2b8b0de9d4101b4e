package talvatra;

import java.util.List;

import org.eclipse.swt.dnd.Transfer;
import org.jetbrains.annotations.NotNull;

/**
 * The data that dragged nodes carry out of a tree.
 */
public interface DragDataProvider {
    @NotNull
    Transfer getTransfer();

    /**
     * The result must be data that getTransfer can convert, or the drag carries nothing usable.
     */
    @NotNull
    Object getPathNames(@NotNull List nodes);
}
