/*
 * Settings page that edits the stored ProxyList through a ProxyListControl. Calls must go
 * createControl first and init second, because init fills the table that createControl creates.
 * run then writes the table's current entries back into the ProxyList, replacing what was stored
 * there. reset refreshes the table's selection model.
 */
package talvatra;

import java.util.Collection;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public final class ProxySettingsPage
  implements ListChangeCallback
{
  private final ProxyListControl proxyPanel;
  private ProxyList proxyList;

  public ProxySettingsPage(final DialogHost host) {
    proxyPanel = new ProxyListControl(host);
  }

  public void run() {
    // Before init there is no list to write to, so run does nothing.
    if (proxyList == null) {
      return;
    }

    // store modified settings
    proxyList.setProxies(proxyPanel.getProxies());
  }

  public Control createControl(final Composite parent) {
    final Control contents = proxyPanel.createControl(parent);

    proxyPanel.getActions().addListener(this);

    return contents;
  }

  public void init(final ProxyList proxies,
                   final Collection profiles,
                   final PasswordHolderStore cipherFactory)
  {
    proxyList = proxies;
    proxyPanel.init(proxies.getProxies(), profiles, cipherFactory);
  }

  public void reset() {
    proxyPanel.refresh();
  }
}
