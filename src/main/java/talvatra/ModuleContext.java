package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What the update check and the surveys need of the installation: its licence name, version,
 * connection settings, proxy credentials and the stored state of the update check.
 */
public interface ModuleContext {
  /**
   * May be null, so callers must cope with no licence name.
   */
  @Nullable
  String getName();

  @NotNull
  VersionInfo getConfig();

  @NotNull
  Settings2 getSettings();

  /**
   * The dialog host may be null, yet a provider is always expected back.
   */
  @NotNull
  ProxyAuthProvider resolve(@Nullable DialogHost dialogHost);

  @NotNull
  Registry getRegistry();
}
