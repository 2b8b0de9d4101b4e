package talvatra;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.util.Locale;

import org.eclipse.swt.SWT;

/**
 * Facts about the operating system, the SWT port and the installation the program runs on.
 */
public final class Platform2 {
  /**
   * String.valueOf turns a missing property into "null", so the startsWith tests never throw.
   */
  private static final String OS_NAME = String.valueOf(SystemProperties.osName).toLowerCase(Locale.ENGLISH);
  private static final String OS_ARCH = String.valueOf(System.getProperty("os.arch")).toLowerCase(Locale.ENGLISH);

  private Platform2() {
  }

  public static boolean isWindows() {
    return OS_NAME.startsWith("windows");
  }

  /**
   * Windows 7 is Windows NT 6.1.
   */
  public static boolean isWindows7OrLater() {
    if (!isWindows()) {
      return false;
    }
    // For "6.1" major is 6 and minor 1, which passes; "6.0" fails; "10.0" passes on its major
    // alone.
    final String[] parts = String.valueOf(SystemProperties.osVersion).split("\\.");
    try {
      final int major = Integer.parseInt(parts[0]);
      // A version without a minor part counts as minor 0.
      final int minor = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
      return major > 6 || major == 6 && minor >= 1;
    }
    catch (NumberFormatException e) {
      // A version that does not parse, an empty one included, counts as older.
      return false;
    }
  }

  public static boolean isMacOs() {
    return OS_NAME.startsWith("mac");
  }

  public static boolean isMac() {
    return isMacOs();
  }

  public static boolean isMacOS() {
    return isMacOs();
  }

  public static boolean isLinux() {
    return OS_NAME.startsWith("linux");
  }

  public static boolean isUnix() {
    // Every system that is not Windows counts as Unix, Mac OS included.
    return !isWindows();
  }

  public static boolean is64Bit() {
    // Matches names such as "amd64", "x86_64" and "aarch64".
    return OS_ARCH.contains("64");
  }

  public static boolean isGtk() {
    return "gtk".equals(SWT.getPlatform());
  }

  /**
   * SWT records the GTK version it runs on in a system property once the display exists.
   */
  public static boolean isGtk3() {
    return isGtk() && System.getProperty("org.eclipse.swt.internal.gtk.version", "").startsWith("3.");
  }

  public static boolean isCocoa() {
    return "cocoa".equals(SWT.getPlatform());
  }

  public static boolean isHeadless() {
    return GraphicsEnvironment.isHeadless();
  }

  /**
   * The status cache and its file monitor run on Windows, Mac OS and Linux.
   */
  public static boolean isSupported() {
    return isWindows() || isMacOs() || isLinux();
  }

  /**
   * A portable installation keeps its settings beside the application and names itself after it.
   */
  public static boolean isPortable() {
    return SystemProperties.getPrefixedBoolean("portable", false);
  }

  /**
   * A Windows terminal server session shares the server folder with the other users' sessions.
   */
  public static boolean isMultiUser() {
    final String session = System.getenv("SESSIONNAME");
    // "Console" is the local session; any other session name counts as a shared one.
    return isWindows() && session != null && !session.equalsIgnoreCase("Console");
  }

  /**
   * Runtimes before Java 7 lack the NIO file attributes the multi-threaded scan needs.
   */
  public static boolean isLegacy() {
    final String version = String.valueOf(System.getProperty("java.specification.version"));
    // Only "1.x" versions can be legacy. "9", "11" and later never start with "1.", and "1.6"
    // sorts below "1.7".
    return version.startsWith("1.") && version.compareTo("1.7") < 0;
  }

  public static boolean isJnaDisabled() {
    return SystemProperties.getPrefixedBoolean("jna.disabled", false);
  }

  public static boolean hasNativeFullScreen() {
    return isCocoa();
  }

  public static boolean hasHomeDirectory() {
    return SystemProperties.userHome != null && new File(SystemProperties.userHome).isDirectory();
  }

  /**
   * Owner drawn table and tree items work on the Windows and Cocoa ports; GTK draws them badly.
   */
  public static boolean isOwnerDrawSupported() {
    return !isGtk();
  }

  /**
   * GTK paints custom drawn rows one pixel lower than the item bounds say.
   */
  public static boolean needsPaintOffset() {
    return isGtk();
  }

  /**
   * Only GTK reports a double-click on a tree item as its own event.
   */
  public static boolean supportsDoubleClick() {
    return isGtk();
  }

  public static boolean prefersFlatStyle() {
    return isMacOs();
  }

  /**
   * Selected rows of GTK and Cocoa keep readable contrast with coloured text; Windows does not.
   */
  public static boolean defaultUseColors() {
    return !isWindows();
  }

  /**
   * A leading tilde means the home directory on Unix-like systems.
   */
  public static boolean defaultTildeExpansion() {
    return isUnix();
  }

  /**
   * Mac OS puts the refresh button into the window's own toolbar.
   */
  public static boolean isCurrent() {
    return !isMacOs();
  }

  /**
   * Rows of a grid get the default gap except on Mac OS, whose controls bring their own margins.
   */
  public static boolean c() {
    return !isMacOs();
  }
}
