package talvatra;

import org.eclipse.swt.widgets.Shell;

/**
 * Shows the validation result of an ExtendedDialog in its header and its primary button.
 */
final class DialogValidation extends ValidationManager {
    /**
     * The dialog whose header and primary button show each validation result.
     */
    final ExtendedDialog dialog;

    DialogValidation(ExtendedDialog dialog, Shell shell) {
        super(shell);
        this.dialog = dialog;
    }

    protected void showStatus(String msg, boolean succeeded) {
        dialog.showStatus(msg, succeeded);
    }
}
