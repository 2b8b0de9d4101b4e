package talvatra;

/**
 * Titles and labels of the wizard that creates a new repository served by svnserve.
 */
final class WizardStrings {
  /**
   * Holds static text only and is never instantiated.
   */
  private WizardStrings() {
  }

  public static String getWizardTitle() {
    return "Create Repository";
  }

  public static String newRepositoryTitle() {
    return "New Repository";
  }

  public static String newRepositoryPageTitle() {
    return "Enter the directory where the new repository should be created.";
  }

  public static String serverSettingsTitle() {
    return "Server Settings";
  }

  public static String serverSettingsPageTitle() {
    return "Choose who may access the repository through svnserve.";
  }

  public static String serverInfoText() {
    return "svnserve will read its settings for this repository from conf/svnserve.conf in the repository directory.";
  }

  public static String anonymousAccessLabel() {
    return "Anonymous read access";
  }

  public static String authAccessLabel() {
    return "Authenticated write access";
  }

  public static String accessSettingsTitle() {
    return "Access Settings";
  }

  public static String accessSettingsPageTitle() {
    return "Enter the user who may write to the repository.";
  }

  public static String userLabel() {
    return "User name";
  }

  public static String passwordLabel() {
    return "Password";
  }

  public static String passwordInfoText() {
    return "The password is stored in plain text in conf/passwd in the repository directory.";
  }

  /**
   * Returns the same text as getWizardTitle, but as a separate method, so either text can change
   * alone.
   */
  public static String repositoryErrorTitle() {
    return "Create Repository";
  }
}
