package talvatra;

/**
 * The user this process runs for.
 */
public final class UserInfo {
  private UserInfo() {
  }

  public static String getUserName() {
    // Null when the JVM property has been removed.
    return System.getProperty("user.name");
  }
}
