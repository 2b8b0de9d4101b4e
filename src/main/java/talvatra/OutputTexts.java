package talvatra;

/**
 * Titles of the output window's menu and of its repository browser item, as fixed English strings.
 */
public final class OutputTexts {
  /**
   * These are plain literals, not localized; every call returns the same text.
   */
  public static String getOutputTitle() {
    return "Output";
  }

  public static String getRepositoryBrowserLabel() {
    return "Repository Browser";
  }

  public static String getRepositoryBrowserDescription() {
    return "Open the repository browser.";
  }
}
