package talvatra;

/**
 * Labels of the dialog that copies a repository location to another one, e.g. to make a branch or
 * a tag, and of its choices for the externals definitions of the copy.
 */
final class CopyTexts {
  /**
   * Holds only static label texts, so no instance is ever made.
   */
  private CopyTexts() {
  }

  public static String getTitle() {
    return "Copy in Repository";
  }

  /**
   * Returns the same text as getTitle.
   */
  public static String getShortDescription() {
    return "Copy in Repository";
  }

  public static String getHint() {
    return "Copy the selected location to another location in the repository.";
  }

  public static String getButtonLabel() {
    return "Copy";
  }

  public static String getRepositoryLabel() {
    return "Repository";
  }

  public static String getSourceLabel() {
    return "Source";
  }

  public static String getTargetDirectoryLabel() {
    return "Target directory";
  }

  public static String getNameLabel() {
    return "Name";
  }

  public static String getExternalsLabel() {
    return "Externals";
  }

  public static String getKeepExternalsOption() {
    return "Keep externals as they are";
  }

  /**
   * One of the three externals options is chosen for the copy.
   */
  public static String getFixExternalsOption() {
    return "Fix revisions of externals";
  }

  public static String getFixExternalsOutsideOption() {
    return "Fix revisions of externals outside the copied location";
  }
}
