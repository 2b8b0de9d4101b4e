/*
 * Receives the proxy created by the add dialog, puts it at the front of the shared list copy,
 * stores that list back in the panel and selects the new proxy.
 */
package talvatra;

import java.util.List;

class ProxyAddedCallback implements ObjectSink {
  final List proxies;
  final AddProxyAction action;

  ProxyAddedCallback(AddProxyAction action, List proxies) {
    this.action = action;
    this.proxies = proxies;
  }

  public void onProxyAdded(ProxyServer item) {
    if (item == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    proxies.add(0, item);
    action.panel.proxyList.setProxies(proxies);
    action.panel.updateProxyList(item);
  }

  public void accept(Object o) {
    onProxyAdded((ProxyServer) o);
  }
}
