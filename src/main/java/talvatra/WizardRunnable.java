/*
 * Runnable queued by ProjectWizard.runInBackground that shows the wizard's location page.
 */
package talvatra;

class WizardRunnable implements Runnable {
    final ProjectWizard wizard;

    WizardRunnable(ProjectWizard y) {
        this.wizard = y;
    }

    public void run() {
        wizard.showPage(wizard.optionsPage);
    }
}
