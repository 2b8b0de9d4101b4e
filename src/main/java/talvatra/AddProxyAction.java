/*
 * Action that opens the proxy edit dialog over a copy of the panel's current proxies; the callback
 * gets that same copy, so an added proxy lands in it.
 */
package talvatra;

import java.util.ArrayList;

class AddProxyAction extends Action {
  final ProxySelectionPanel panel;

  AddProxyAction(ProxySelectionPanel panel) {
    this.panel = panel;
  }

  @Override
  protected void run() {
    ArrayList list = new ArrayList(panel.proxyList.getProxies());
    ProxyEditDialog dialog = new ProxyEditDialog("Add proxy", UiStrings2.getAddTitle(), panel.tooltipProvider,
                                                                  panel.context);
    dialog.runWithItems(list, new ProxyAddedCallback(this, list));
  }
}
