/*
 * Shell listener that runs the dialog's activation hook once and turns a window close request into
 * a dialog cancel.
 */
package talvatra;

import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;

class DialogShellListener extends ShellAdapter {
    private boolean firstActivation = true;
    final ShellDialog dialog;

    DialogShellListener(ShellDialog dialog) {
        super();
        this.dialog = dialog;
    }

    public void shellActivated(ShellEvent e) {
        // Later activations, such as refocusing the window, do nothing.
        if (!firstActivation)
            return;

        firstActivation = false;
        try {
            this.dialog.onActivate();
        } catch (Exception e2) {
            Diagnostics.reportException(e2);
        }
    }

    public void shellClosed(ShellEvent e) {
        // Vetoes the native close so that closing goes through the dialog's own cancel logic. Any
        // exception is reported and not passed on.
        e.doit = false;
        try {
            this.dialog.cancel();
        } catch (Exception e2) {
            Diagnostics.reportException(e2);
        }
    }
}
