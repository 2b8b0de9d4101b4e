/*
 * Link item for ProxyPage: it tries to open the browser, then closes the dialog with -1 on success
 * or 4 on failure.
 */
package talvatra;

class ProxyPageHelper extends LinkDialogItem {
    final ProxyPage dialog;

    ProxyPageHelper(ProxyPage dialog, String label, String url, String header, DialogHost host) {
        super(label, url, header, host);
        this.dialog = dialog;
    }

    @Override
    protected void onAction() {
        dialog.close(openBrowser() ? -1 : 4);
    }
}
