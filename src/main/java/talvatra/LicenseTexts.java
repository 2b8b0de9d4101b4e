/*
 * Fixed English strings for the license and first-steps screens, each returned by a static method
 * with no parameters.
 */
package talvatra;

final class LicenseTexts {
  public static String evaluationText() {
    // The 31-day period appears only in this text; nothing in this class enforces it.
    return "You can use the full-featured Professional edition free of charge for 31 days.\n" +
        "Without registering, the feature set will automatically be switched to TalvaTra Foundation after that period.";
  }

  public static String registeredUserText() {
    return "As a registered user of TalvaTra Professional or TalvaTra Enterprise please select the license file you have " +
        "received by e-mail after purchase.";
  }

  public static String firstStepsTitle() {
    return "First Steps";
  }

  public static String firstStepsDescription() {
    return "To work with TalvaTra you will need an SVN repository. TalvaTra can assist you in creating a repository and getting " +
        "the server to run.";
  }

  /**
   * Label for the first option of FirstStepsPage, paired with existingRepositoriesLabel below.
   */
  public static String setupAssistanceLabel() {
    return "I want assistance in setting up the repository";
  }

  public static String existingRepositoriesLabel() {
    return "My repositories are already set up";
  }
}
