/*
 * Table column that labels each proxy row as "host:port", using ProxyServer.getValue.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class ProxyLabelProvider extends TextColumn {
  final ProxyListControl panel;

  ProxyLabelProvider(ProxyListControl panel, String statusColumnName) {
    super(statusColumnName);
    this.panel = panel;
  }

  public String getLabel(@NotNull final ProxyServer proxy) {
    return proxy.getValue();
  }

  @Override
  public String getText(Object entry) {
    // Every entry in this column is expected to be a ProxyServer.
    return getLabel((ProxyServer) entry);
  }
}
