/*
 * Given to the uploader by UpdateProgressDialog.close(2). It finishes with result 2 through
 * closeWithoutUpload, so close(2) does not start the upload again.
 */
package talvatra;

class UpdateDialogCloser implements Runnable {
    final UpdateProgressDialog dialog;

    UpdateDialogCloser(UpdateProgressDialog dialog) {
        this.dialog = dialog;
    }

    public void run() {
        dialog.closeWithoutUpload(2);
    }
}
