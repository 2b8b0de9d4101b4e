/*
 * Action for the ProxyPage proxy button. It opens a ProxyConnectionDialog with the page's
 * credentials and connection context, owned by the page's owner, and ProxyTestListener closes the
 * page afterwards.
 */
package talvatra;

class ProxyTestTask extends Action {
    final ProxyPage dialog;

    ProxyTestTask(ProxyPage dialog, String label) {
        super(label);
        this.dialog = dialog;
    }

    @Override
    protected void onAction() {
        new ProxyConnectionDialog(AppInfo.getName(), dialog.credentials, dialog.connectionContext, dialog.getOwner()).open(new ProxyTestListener(this));
    }
}
