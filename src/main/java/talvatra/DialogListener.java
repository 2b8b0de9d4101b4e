/*
 * On each notification it revalidates the dialog's selection and shows any error, enabling the
 * dialog only when there is none.
 */
package talvatra;

class DialogListener implements Applicable {
    final RepositoryBrowserDialog dialog;

    DialogListener(RepositoryBrowserDialog dialog) {
        this.dialog = dialog;
    }

    public void apply() {
        final String error = dialog.validateSelection();
        dialog.setStatus(error, error == null);
    }
}
