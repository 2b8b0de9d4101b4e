package talvatra;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

/**
 * The control a dialog belongs to; the dialog is placed over the shell that holds it.
 */
public final class GuiShell {
    private final Control control;

    public GuiShell(@NotNull Control control) {
        this.control = control;
    }

    @NotNull
    public Shell getShell() {
        // Resolved on each call rather than stored, so it reflects the control's current shell.
        return control.getShell();
    }
}
