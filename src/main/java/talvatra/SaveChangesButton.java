/*
 * Dialog button that calls the dialog's performSave, then carries on with the inherited
 * CloseDialogItem action.
 */
package talvatra;

class SaveChangesButton extends CloseDialogItem {
    final SaveChangesDialog saveDialog;

    SaveChangesButton(final SaveChangesDialog dialog, final String text, final int code) {
        super(dialog, text, code);
        this.saveDialog = dialog;
    }

    @Override
    protected void execute() {
        this.saveDialog.performSave();
        super.execute();
    }
}
