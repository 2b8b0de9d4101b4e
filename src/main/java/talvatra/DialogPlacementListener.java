package talvatra;

import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;

/**
 * Keeps the dialog's stored placement in step with moves and resizes of its shell.
 */
class DialogPlacementListener extends ControlAdapter {
    final ShellDialog dialog;

    DialogPlacementListener(ShellDialog dialog) {
        super();
        this.dialog = dialog;
    }

    /**
     * Moves and resizes before the shell is visible do not update placement.
     */
    public void controlResized(ControlEvent e) {
        if (!this.dialog.shell.isVisible())
            return;

        dialog.updatePlacement(this.dialog.shell);
    }

    /**
     * Same rule as for resizes: ignored while the shell is hidden.
     */
    public void controlMoved(ControlEvent e) {
        if (!this.dialog.shell.isVisible())
            return;

        dialog.updatePlacement(this.dialog.shell);
    }
}
