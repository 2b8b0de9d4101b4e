/*
 * Supplies a PasswordStoreProvider bound to the shared default host and this dialog host, or null
 * when no dialog host was given.
 */
package talvatra;

import org.jetbrains.annotations.Nullable;

public final class DefaultHostStore implements ExecutionContext {
  public DefaultHostStore(final DialogHost snapshots) {
    this.settings = snapshots;
  }

  public PasswordListener getOwner() {
    return settings != null ? new PasswordStoreProvider(defaultHost, settings) : null;
  }

  public static void setDefaultHost(final String host) {
    defaultHost = host;
  }

  private final DialogHost settings;
  /**
   * Static and shared by all instances, and read on each getOwner call, so setDefaultHost affects
   * every provider created afterwards.
   */
  @Nullable
  private static String defaultHost;
}
