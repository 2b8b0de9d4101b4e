/*
 * Action that closes its dialog with the result code fixed at construction.
 */
package talvatra;

public class CloseDialogItem extends Action {
    private final int code;
    final ShellDialog dialog;

    public CloseDialogItem(ShellDialog dialog, String name, int code) {
        super();
        this.dialog = dialog;
        setName(name);
        this.code = code;
    }

    protected void execute() {
        this.dialog.close(this.code);
    }
}
