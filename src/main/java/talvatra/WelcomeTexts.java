/*
 * Supplies fixed English texts for ProjectSelectionPage: the welcome title, the question, the
 * description and the four option labels. Only the open-project label passes through
 * Messages.translate; the others are returned as literals. The description names all four actions,
 * so it should change together with the labels.
 */
package talvatra;

public final class WelcomeTexts {
  public static String getWelcomeTitle() {
    return "Welcome to TalvaTra";
  }

  public static String getOpenWorkingCopyLabel() {
    return "Open existing working copy";
  }

  public static String getCheckoutLabel() {
    return "Check out project from repository";
  }

  public static String getImportLabel() {
    return "Import project into repository";
  }

  public static String getOpenProjectLabel() {
    return Messages.translate("Open existing project(s)");
  }

  public static String getQuestion() {
    return "What do you want to do?";
  }

  public static String getDescription() {
    return "Select whether to open an existing working copy, check out a new project from the repository, import a project into the repository or open a TalvaTra project.";
  }
}
