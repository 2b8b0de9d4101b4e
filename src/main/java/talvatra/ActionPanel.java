package talvatra;

/**
 * The primary button of a ButtonDialog: pressing it runs the dialog's confirm step, cancel2.
 */
public final class ActionPanel extends Action {
    final ButtonDialog dialog;

    ActionPanel(ButtonDialog dialog, String text) {
        super(text);
        this.dialog = dialog;
    }

    /**
     * Both this setter and setOkText change the same label, so the last call wins.
     */
    public void setButtonLabel(String label) {
        setText(label);
    }

    public void setOkText(String text) {
        setText(text);
    }

    /**
     * Pressing the primary button runs cancel2 on the dialog and nothing else.
     */
    protected void execute() {
        this.dialog.cancel2();
    }
}
