/*
 * An action that opens a ProxyConnectionDialog for the page's host, settings and auth provider,
 * ignoring the dialog's result.
 */
package talvatra;

class OpenAuthDialogAction extends Action {
   final ProxyAuthPage page;

   OpenAuthDialogAction(ProxyAuthPage proxyAuthPage, String proxyDialogTitle) {
      super(proxyDialogTitle);
      this.page = proxyAuthPage;
   }

   protected void execute() {
      new ProxyConnectionDialog(this.page.proxyHost, this.page.settings, this.page.authProvider, this.page.getOwner()).open(DialogResultHandler.NO_OP);
   }
}
