/*
 * Adds a proxy server and a flag for whether to use it to an authenticated repository profile, and
 * carries both through the settings visitors after the superclass's own values. The accessors are
 * synchronized on the instance.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Profile reached over HTTP, directly or through a proxy server.
 */
public abstract class ProxiedRepository extends AuthenticatedRepository {
  private ProxyServer proxy;
  private boolean proxyEnabled;

  protected ProxiedRepository(PasswordHolderStore passwordStore) {
    super(passwordStore);
  }

  protected ProxiedRepository(PasswordHolderStore passwordStore, String host, String path, Integer port, String userName) {
    super(passwordStore, host, path, port, userName);
  }

  public final synchronized ProxyServer getProxy() {
    return proxy;
  }

  public final synchronized void setProxy(ProxyServer proxy) {
    this.proxy = proxy;
  }

  public final synchronized boolean isProxyEnabled() {
    return proxyEnabled;
  }

  public final synchronized void setProxyEnabled(boolean proxyEnabled) {
    this.proxyEnabled = proxyEnabled;
  }

  /**
   * The keys "proxy" and "proxyEnabled" are the ones the reading visit below looks up, so a rename
   * must be made on both sides or the stored value is not found on load.
   */
  @Override
  public void visit(@NotNull WritableSettings writableSettings) {
    super.visit(writableSettings);
    writableSettings.setReference("proxy", proxy);
    writableSettings.setBoolean("proxyEnabled", proxyEnabled);
  }

  @Override
  public void visit(@NotNull ReadableSettings readableSettings) throws SettingsException {
    // Superclass values are read first, in the same order the writing visit stores them.
    super.visit(readableSettings);
    proxy = (ProxyServer)readableSettings.getNodeStrict("proxy", proxy);
    proxyEnabled = readableSettings.getBoolean("proxyEnabled", proxyEnabled);
  }
}
