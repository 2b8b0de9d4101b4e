package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Debugging settings, stored only while debugging is switched on with the "debug" system
 * property: whether the log is read from the cache alone.
 */
public final class CacheSettings implements Visitor {
  private boolean cacheOnly;

  /**
   * Static and independent of cacheOnly; the prefixed debug property defaults to false.
   */
  public static boolean isDebug() {
    return SystemProperties.getPrefixedBoolean("debug", false);
  }

  public boolean isCacheOnly() {
    return cacheOnly;
  }

  public void visit(@NotNull WritableSettings settings) {
    settings.setBoolean("cacheOnly", cacheOnly);
  }

  public void visit(@NotNull ReadableSettings settings) throws SettingsException {
    // The current value is the default, so a missing key keeps whatever was set before.
    cacheOnly = settings.getBoolean("cacheOnly", cacheOnly);
  }
}
