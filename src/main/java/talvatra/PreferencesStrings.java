package talvatra;

/**
 * Titles and labels of the preference pages.
 */
final class PreferencesStrings {
  /**
   * Holds only static accessors, so the constructor is private. Each accessor returns a fixed
   * English literal, so these texts are not localized here.
   */
  private PreferencesStrings() {
  }

  public static String generalPageTitle() {
    return "General";
  }

  public static String advancedRecursionTitle() {
    return "Recursive operations:";
  }

  public static String advancedRecursionDescription() {
    return "Simple";
  }

  public static String advancedRecursionHint() {
    return "With advanced recursion options";
  }

  public static String useViewFileFiltersForDirectories() {
    return "Apply view file filters to directories";
  }

  public static String useBackgroundColorInFileTable() {
    return "Use background colors in the file table";
  }

  public static String showFileDirectoryToolTips() {
    return "Show tooltips for files and directories";
  }

  public static String fileSearchPatternType() {
    return "File search pattern type";
  }

  public static String nestInTrayForRegularStartup() {
    return "Minimize to the system tray";
  }

  public static String getOnStartUpLabel() {
    return "On Start-up";
  }

  public static String getRemoveObsoleteProjectsLabel() {
    return "Remove obsolete projects";
  }

  public static String getProjectLabel() {
    return "Project";
  }

  public static String getShellIntegrationLabel() {
    return "Shell Integration";
  }

  public static String getMimeTypeDetectionLabel() {
    return "Detect the MIME type of files";
  }

  public static String getCommitLabel() {
    return "Commit";
  }
}
