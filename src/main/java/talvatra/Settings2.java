package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The proxy for the application's own connections (update check, licence server): detected by the
 * system, or a configured host with an optional user.
 */
public final class Settings2 implements Visitor {
  private boolean autoDetect = true;
  @Nullable
  private String host;
  /**
   * Used until set, or until settings are read that hold a port.
   */
  private int port = 3128;
  @Nullable
  private String user;

  /**
   * The node id of the proxy settings, to merge into the registry of a settings file.
   */
  @NotNull
  public static DefaultRegistry create() {
    DefaultRegistry registry = new DefaultRegistry();
    // Files name this class ProxySettings; the factory makes a fresh Settings2 for each such node.
    registry.registerClassCreator("ProxySettings", Settings2.class, new ProxySettingsFactory());
    return registry;
  }

  public boolean isAutoDetect() {
    return autoDetect;
  }

  /**
   * Null without a configured proxy: connections then go direct.
   */
  @Nullable
  public String getHost() {
    return host;
  }

  public int getPort() {
    return port;
  }

  @Nullable
  public String getUser() {
    return user;
  }

  /**
   * Replaces all four values at once, with no checks on them.
   */
  public void set(boolean autoDetect, @Nullable String host, int port, @Nullable String user) {
    this.autoDetect = autoDetect;
    this.host = host;
    this.port = port;
    this.user = user;
  }

  public void visit(@NotNull WritableSettings settings) {
    settings.setBoolean("autoDetect", autoDetect);
    settings.setString("host", host);
    settings.setInteger("port", port);
    settings.setString("user", user);
  }

  public void visit(@NotNull ReadableSettings settings) throws SettingsException {
    // The current values serve as defaults for keys that the settings lack, so missing entries
    // leave the fields unchanged.
    autoDetect = settings.getBoolean("autoDetect", autoDetect);
    host = settings.getString("host", host);
    port = settings.getInteger("port", port);
    user = settings.getString("user", user);
  }

  private static final class ProxySettingsFactory implements NodeCreator {
    public Visitor create() {
      return new Settings2();
    }
  }
}
