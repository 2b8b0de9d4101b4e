package talvatra;

import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.jetbrains.annotations.NotNull;

/**
 * Puts single actions on a tool bar.
 */
public final class ToolBarItems {

    /**
     * Appends a button for the action; with textBelowIcon, its text shows below its image.
     */
    @NotNull
    public static ToolItem install(@NotNull Action action, boolean textBelowIcon, @NotNull ToolBar toolBar) {
        // A new handle is built on every call, carrying textBelowIcon for this one action only.
        return new ToolBarHandle(toolBar, textBelowIcon).addAction(action);
    }
}
