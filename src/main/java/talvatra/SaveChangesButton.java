package talvatra;

/**
 * Saves before the dialog closes, so a failure in the save stops the close.
 */
class SaveChangesButton extends CloseDialogItem {
    final SaveChangesDialog dialog2;

    SaveChangesButton(final SaveChangesDialog dialog, final String text, final int code) {
        super(dialog, text, code);
        this.dialog2 = dialog;
    }

    @Override
    protected void execute() {
        this.dialog2.performSave();
        super.execute();
    }
}
