package talvatra;

/**
 * Titles and columns shared by the tables.
 */
public final class ColumnFactory {
  /**
   * Holds only static titles and is never instantiated.
   */
  private ColumnFactory() {
  }

  public static String locationTitle() {
    return "Location";
  }

  public static String dateTitle() {
    return "Last Used";
  }

  public static String credentialsTitle() {
    return "Credentials";
  }

  public static String proxyLabel() {
    return "Proxy:";
  }
}
