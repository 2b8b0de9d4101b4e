/*
 * Dialog shown after a connection to a host failed, letting the user pick a proxy from the
 * ProxyList. Its content embeds a ProxySelectionPanel with the last used proxy preselected.
 * Closing through cancel2 records the choice; when a proxy is chosen, its credentials are applied
 * first, and the dialog closes only once that reports success. Callers read the choice afterwards
 * with getSelectedProxy.
 */
package talvatra;

import com.miratra.app.gui.GuiUtils;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ConnectionFailedPage
  extends ExtendedDialog
{
  /**
   * Created in the constructor, while createContent builds its controls later; both the content
   * and cancel2 depend on this one instance.
   */
  @NotNull
  final ProxySelectionPanel selectionPanel;

  private final ProxyServer lastUsedProxy;

  /**
   * Set by cancel2, and still null when the dialog closed with no proxy selected.
   */
  @Nullable
  ProxyServer selectedProxy;

  public ConnectionFailedPage(@NotNull final String targetHost,
                              @NotNull final ProxyList proxyList,
                              final ProxyServer lastUsedProxy,
                              @NotNull final PasswordHolderStore cipherFactory,
                              @NotNull final DialogHost context)
  {
    super(67696,
          "Configure connectivity and proxy",
          "The last used connection to " + targetHost + " could not be established. Maybe you need to select a proxy server?",
          context);

    this.lastUsedProxy = lastUsedProxy;

    setTitle("Connection failed");

    selectionPanel = new ProxySelectionPanel(proxyList, cipherFactory, context);
  }

  @Override
  @NotNull
  protected Control createContent(@NotNull final Composite parent) {
    final Composite panel = GuiUtils.createPanel(parent);

    final Control panelControl = selectionPanel.createControl(panel);

    selectionPanel.refresh();
    selectionPanel.setSelectedProxy(lastUsedProxy);
    selectionPanel.setStatus(getFormContext());

    final BindingContext document = BindingContext.create();
    selectionPanel.bindControls(document);
    document.initialize();

    final GridBuilder builder = new GridBuilder(panel);
    builder.addColumnResizable();
    builder.addRowFixed();
    builder.placeControl(panelControl, 0, 0);

    return panel;
  }

  @Override
  protected void cancel2() {
    // Stored in a field so that getSelectedProxy still answers after the dialog has closed.
    selectedProxy = selectionPanel.getSelectedProxy();

    if (selectedProxy == null) {
      super.cancel2();
      return;
    }

    // The dialog stays open until setCredentials calls onSuccess, and only then is the login text
    // from the panel copied onto the chosen proxy.
    final OutcomeCallback callback = new OutcomeCallback() {
      @Override
      public void onSuccess() {
        // update user name
        selectedProxy.setUsername(selectionPanel.getLoginText());
        ConnectionFailedPage.super.cancel2();
      }
    };

    selectionPanel.setCredentials(selectedProxy.getPassword(), callback);
  }

  @Nullable
  public ProxyServer getSelectedProxy() {
    return selectedProxy;
  }

}
