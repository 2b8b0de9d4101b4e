package talvatra;

/**
 * Titles and columns shared by the tables.
 */
public final class ColumnFactory {
  private ColumnFactory() {
  }

  public static String dateTitle() {
    return "Last Used";
  }

  public static String proxyLabel() {
    return "Proxy:";
  }
}
