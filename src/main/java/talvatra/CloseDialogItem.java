package talvatra;

public class CloseDialogItem extends Action {
    private final int code;
    final Dialog3 dialog;

    public CloseDialogItem(Dialog3 dialog, String name, int code) {
        super();
        this.dialog = dialog;
        setName(name);
        this.code = code;
    }

    /**
     * Closes the dialog with the fixed code given at construction.
     */
    protected void execute() {
        this.dialog.close(this.code);
    }
}
