package talvatra;

/**
 * Fixed labels of the dialog that edits a repository profile.
 */
final class ProfileStrings {
  /**
   * Only static accessors. The labels are fixed English literals, not localized.
   */
  private ProfileStrings() {
  }

  public static String getDialogTitle() {
    return "Edit Profile";
  }

  public static String getUrlLabel() {
    return "URL";
  }

  public static String getNameLabel() {
    return "Name";
  }

  public static String getReconnectLabel() {
    return "Verify connection";
  }
}
