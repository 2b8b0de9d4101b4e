/*
 * A connection-failed message dialog. It holds the proxy host, settings and auth provider so that
 * its first button can open the proxy settings dialog with them.
 */
package talvatra;

import org.eclipse.swt.widgets.Button;
import org.jetbrains.annotations.NotNull;

final class ProxyAuthPage extends MessageDialogBase {
   final String proxyHost;
   final Settings2 settings;
   final ProxyAuthProvider authProvider;

   public ProxyAuthPage(@NotNull String message, @NotNull String message2, @NotNull String proxyHost, @NotNull Settings2 settings, @NotNull ProxyAuthProvider authProvider, @NotNull DialogHost owner) {
      super(DIALOG_ICON, UiStrings2.getConnectionFailedTitle(), message, message2, owner);
      this.proxyHost = proxyHost;
      this.settings = settings;
      this.authProvider = authProvider;
   }

   protected Button createButtonBar(@NotNull ButtonBar buttonBar, @NotNull BindingContext binder) {
      // Adds three buttons: one running the proxy dialog action, Cancel with result -1, and Retry
      // with result 2. The Retry button is the one returned.
      buttonBar.add(new OpenAuthDialogAction(this, UiStrings2.appendEllipsis(UiStrings2.getProxyDialogTitle())), ButtonRole.DEFAULT);
      this.addButton(UiStrings2.getCancel(), -1, ButtonRole.CANCEL, buttonBar, (BindingContext)null);
      return this.addButton(UiStrings2.getRetryLabel(), 2, ButtonRole.DEFAULT, buttonBar, (BindingContext)null);
   }
}
