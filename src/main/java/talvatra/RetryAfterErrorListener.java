/*
 * Handles the close of a relocation warning by reopening the directory chooser with the failed
 * callback's original arguments, whatever button code is reported.
 */
package talvatra;

class RetryAfterErrorListener implements DialogResultHandler {
    final AddDirectoryCallback parent;

    RetryAfterErrorListener(final AddDirectoryCallback callback) {
        parent = callback;
    }

    public void onResult(int buttonCode) {
        parent.owner.showRelocationDialog(parent.viewContext, parent.rootList, parent.root, parent.shell, parent.callback);
    }
}
