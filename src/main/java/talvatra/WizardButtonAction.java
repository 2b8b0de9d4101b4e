package talvatra;

/**
 * A navigation button of a wizard dialog: a negative step goes back, a positive one goes on, zero
 * cancels.
 */
final class WizardButtonAction extends Action {
    private final WizardDialogBase dialog;
    private final int step;

    WizardButtonAction(WizardDialogBase dialog, String text, int step) {
        super(text);
        this.dialog = dialog;
        this.step = step;
    }

    @Override
    protected void execute() {
        // The dialog acts on the sign of step only: go back, validate and go on, or cancel.
        dialog.onButton(step);
    }
}
