package talvatra;

import org.eclipse.swt.widgets.Shell;

/**
 * Reports the validation result of a wizard page to its container's buttons and message.
 */
final class PageValidation extends ValidationManager {
    final WizardPage page;

    PageValidation(WizardPage page, Shell shell) {
        super(shell);
        this.page = page;
    }

    /**
     * The message and outcome are passed to the page unchanged.
     */
    protected void showStatus(String msg, boolean succeeded) {
        page.setStatus(msg, succeeded);
    }
}
