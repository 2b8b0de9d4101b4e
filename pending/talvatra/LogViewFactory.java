package talvatra;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * Creates the revision view and reports selection changes to its listeners.
 */
public interface LogViewFactory {
    void addListener(LogViewListener v);

    @NotNull
    com.miratra.app.gui.DockableView createView(@NonNls @NotNull String viewId, @NotNull com.miratra.app.gui.FocusManager focusManager);
}
