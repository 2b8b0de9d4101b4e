package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The installation as the update check and the surveys see it: the licence name, the running
 * version, the proxy settings with their credentials and the stored state of the update check.
 */
final class UpdateExecutor implements ModuleContext {
  private final String name;
  private final VersionInfo version;
  private final Registry registry;
  private final Settings2 proxySettings;
  private final PasswordHolder proxyPassword;

  UpdateExecutor(@Nullable String name, @NotNull VersionInfo version, @NotNull Registry registry, @NotNull Settings2 proxySettings,
                 @NotNull PasswordHolder proxyPassword) {
    this.name = name;
    this.version = version;
    this.registry = registry;
    this.proxySettings = proxySettings;
    this.proxyPassword = proxyPassword;
  }

  @Nullable
  public String getName() {
    // Null when the executor was built without a name.
    return name;
  }

  @NotNull
  public VersionInfo getConfig() {
    // Returns the running version, under the name getConfig.
    return version;
  }

  @NotNull
  public Settings2 getSettings() {
    return proxySettings;
  }

  @NotNull
  public ProxyAuthProvider resolve(@Nullable DialogHost dialogHost) {
    // A new provider on every call, prompting through the given host, which may be null.
    return new PasswordPromptProvider(proxyPassword, dialogHost);
  }

  @NotNull
  public Registry getRegistry() {
    return registry;
  }
}
