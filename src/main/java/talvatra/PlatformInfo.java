package talvatra;

/**
 * Facts about the Java runtime the program runs on.
 */
public final class PlatformInfo {
  private PlatformInfo() {
  }

  public static boolean isJava7OrLater() {
    return Runtime.version().feature() >= 7;
  }

  public static String getJavaVersion() {
    return System.getProperty("java.version");
  }

  public static boolean isDebugMode() {
    return SystemProperties.getPrefixedBoolean("debug", false);
  }

  public static boolean matchesJavaVersion(String version) {
    String javaVersion = getJavaVersion();
    // "1.8" matches "1.8", "1.8.0" and "1.8_…" but not "1.80".
    return javaVersion.equals(version) || javaVersion.startsWith(version + ".") || javaVersion.startsWith(version + "_");
  }
}
