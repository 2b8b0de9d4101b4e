/*
 * A dialog that edits proxy settings through a ProxySettingsPanel. createContent builds the panel
 * and binds it to the settings and auth provider. It then binds the panel to a fresh
 * BindingContext, which is finished before the content is returned.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

public final class ProxyConnectionDialog extends ButtonDialog {
   @NotNull
   private final Settings2 settings;
   @NotNull
   private final ProxyAuthProvider authProvider;
   @NotNull
   private final ProxySettingsPanel proxyPanel;

   public ProxyConnectionDialog(String host, @NotNull Settings2 settings, @NotNull ProxyAuthProvider authProvider, @NotNull DialogHost owner) {
      super(2160, owner);
      this.settings = settings;
      this.authProvider = authProvider;
      this.proxyPanel = new ProxySettingsPanel(host, true);
      this.setTitle(UiStrings2.getProxyDialogTitle());
   }

   @NotNull
   protected Control createContent(@NotNull Composite parent) {
      Control result = this.proxyPanel.createControl(parent);
      this.proxyPanel.bind(this.settings, this.authProvider);
      BindingContext binder = BindingContext.create();
      this.proxyPanel.bindTo(binder);
      binder.finish();
      return result;
   }

   /**
    * Writes the panel's values to the settings first; if a field is invalid, it is reported and
    * the base cancel2 is not run. Otherwise the base cancel2 runs only when connect invokes the
    * callback.
    */
   protected void cancel2() {
      try {
         this.proxyPanel.applySettings(this.settings);
      } catch (InvalidFieldException e) {
         ErrorReporter.report(e, this.getOwner());
         return;
      }

      this.proxyPanel.connect(this.authProvider, new Runnable() {
         public void run() {
            ProxyConnectionDialog.super.cancel2();
         }
      });
   }
}
