/*
 * Holds connect and read timeouts in milliseconds, either read from prefixed system properties or
 * given directly.
 */
package talvatra;

public final class TimeoutSettings {

  private final int connectTimeout;
  private final int readTimeout;

  public static TimeoutSettings fromSettings() {
    // Properties are in seconds, times 1000. Defaults: connect 60 s gives 60000 ms. Read falls
    // back to http.timeout, itself defaulting to 3600 s, giving 3600000 ms.
    final int connectTimeout = SystemProperties.getPrefixedInt("tcp.connectTimeout", 0, Integer.MAX_VALUE, 60) * 1000;
    final int readTimeout    = SystemProperties.getPrefixedInt("tcp.readTimeout",    0, Integer.MAX_VALUE, SystemProperties.getPrefixedInt("http.timeout", 0, Integer.MAX_VALUE, 60 * 60)) * 1000;

    return new TimeoutSettings(connectTimeout, readTimeout);
  }

  /**
   * Values are taken as given, with no unit conversion, unlike fromSettings.
   */
  public static TimeoutSettings of(final int connectTimeout, final int readTimeout) {
    return new TimeoutSettings(connectTimeout, readTimeout);
  }

  private TimeoutSettings(final int connectTimeout, final int readTimeout) {
    this.connectTimeout = connectTimeout;
    this.readTimeout = readTimeout;
  }

  public int getConnectTimeout() {
    return connectTimeout;
  }

  public int getReadTimeout() {
    return readTimeout;
  }
}
