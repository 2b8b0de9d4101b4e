package talvatra;

import org.eclipse.swt.widgets.Button;
import org.jetbrains.annotations.NotNull;

/**
 * Connection-failed page offering proxy settings, cancel and retry; retry returns 2 and cancel
 * returns -1.
 */
final class ProxyAuthPage extends UiPage {
   final String proxyHost;
   final Settings2 settings;
   final ProxyAuthProvider authProvider;

   public ProxyAuthPage(@NotNull String message, @NotNull String message2, @NotNull String proxyHost, @NotNull Settings2 settings, @NotNull ProxyAuthProvider authProvider, @NotNull DialogHost owner) {
      super(DIALOG_TYPE, UiTexts.getConnectionFailedTitle(), message, message2, owner);
      this.proxyHost = proxyHost;
      this.settings = settings;
      this.authProvider = authProvider;
   }

   protected Button createButtons(@NotNull ButtonBar buttonBar, @NotNull BindingContext binder) {
      // Opening the proxy dialog does not close this page, so the user can still retry afterwards.
      buttonBar.add(new OpenAuthDialogAction(this, UiTexts.appendEllipsis(UiTexts.getProxyDialogTitle())), ButtonRole.DEFAULT);
      this.addButton(UiTexts.getCancel(), -1, ButtonRole.CANCEL, buttonBar, (Runnable)null);
      return this.addButton(UiTexts.getRetryLabel(), 2, ButtonRole.DEFAULT, buttonBar, (Runnable)null);
   }
}
