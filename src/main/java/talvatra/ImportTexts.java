/*
 * Fixed English strings for the import action and its wizard. They cover labels and hints for
 * choosing a local directory, a repository, a target location and project creation, plus the texts
 * of two confirmations.
 */
package talvatra;

public final class ImportTexts {


  /**
   * Returns getTitle with UiStrings2.appendEllipsis applied.
   */
  public static String getLocalizedTitle() {
    return UiStrings2.appendEllipsis(getTitle());
  }

  public static String getDescription() {
    return "Import an unversioned directory into the repository.";
  }

  public static String getTitle() {
    return "Import Into Repository";
  }

  public static String getActionLabel() {
    return "Import";
  }

  public static String getLocalDirectoryLabel() {
    return "Local Directory";
  }

  public static String getSelectionHint() {
    return "Select the unversioned directory which should be imported into the repository.";
  }

  public static String getDirectoryLabel() {
    return "Directory";
  }

  /**
   * Error text for a missing or invalid local directory.
   */
  public static String getInvalidDirectoryMessage() {
    return "Please select a valid and existing directory.";
  }

  public static String getRepositoryHint() {
    return "Choose into what repository the specified directory should be imported.";
  }

  public static String getLocationLabel() {
    return "Location";
  }

  /**
   * The hint notes that new repository directories can be created while choosing the location.
   */
  public static String getLocationHint() {
    return "Choose the import location. Usually this is a directory named 'trunk'. Optionally create new directories within the repository.";
  }

  /**
   * Title, question and warning text for confirming a location that is not named 'trunk'.
   */
  public static String getMissingTrunkTitle() {
    return "No Directory 'trunk' Selected";
  }

  public static String getNonTrunkQuestion() {
    return "Are you sure to select a directory not named 'trunk'?";
  }

  public static String getTrunkWarning() {
    return "If you want to follow the subversion standard, you should select a directory named 'trunk' to import.";
  }

  public static String getContinueLabel() {
    return "Continue";
  }

  public static String getProjectLabel() {
    return "Project";
  }

  public static String getProjectHint() {
    return "Decide whether to create a TalvaTra project for later usage.";
  }

  /**
   * Title, question and detail text for confirming an import into a non-empty repository
   * directory.
   */
  public static String getNonEmptyTitle() {
    return "Import to non-empty directory";
  }

  public static String getNonEmptyQuestion() {
    return "Do you really want to import into a non-empty repository directory?";
  }

  public static String getNonEmptyDetails() {
    return "The import is designed to create new projects/modules in the repository, so you usually will import into a new, empty directory. Otherwise, you probably want to Check Out an already existing project.";
  }


}
