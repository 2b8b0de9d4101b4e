package talvatra;

/**
 * Runs onConfirm when the user closes the confirmation dialog with its primary button.
 */
public abstract class DialogConfirmHandler extends PrimaryChoiceListener {

    /**
     * Other buttons and closing the dialog otherwise do not call it.
     */
    protected abstract void onConfirm();

    protected void onPrimary() {
        onConfirm();
    }
}
