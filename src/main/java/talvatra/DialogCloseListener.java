/*
 * Clears the opener's activeDialog on any result from the About page, so AboutDialogOpener opens a
 * new page next time.
 */
package talvatra;

class DialogCloseListener implements DialogResultHandler {
    final AboutDialogOpener owner;

    DialogCloseListener(final AboutDialogOpener owner) {
        this.owner = owner;
    }

    public void onResult(int result) {
        owner.activeDialog = null;
    }
}
