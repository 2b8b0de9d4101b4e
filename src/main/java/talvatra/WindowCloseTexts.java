package talvatra;

/**
 * Titles and button labels for closing a window, or exiting the application with it.
 */
final class WindowCloseTexts {
  private WindowCloseTexts() {
  }

  /**
   * true when closing this window also exits the application.
   */
  public static String closeOrExit(boolean exit) {
    return exit ? "Exit" : "Close";
  }

  public static String forceCloseLabel(boolean exit) {
    return exit ? "Exit Anyway" : "Close Anyway";
  }
}
