package talvatra;

/**
 * Names, descriptions and tool tips of the actions that the merge and patch windows share, as fixed
 * English strings.
 */
public final class ActionDefs {
  public static String mergeMenuLabel() {
    return "Merge";
  }

  public static String showChangesLabel() {
    return "Show Changes";
  }

  /**
   * The name is the label; change the label to change both.
   */
  public static String showChangesName() {
    return showChangesLabel();
  }

  public static String showChangesDescription() {
    return "Show the changes of the selected file.";
  }

  /**
   * Kept apart from the label, even though the strings are equal, so the tool tip can differ.
   */
  public static String showChangesToolTip() {
    return "Show Changes";
  }

  public static String showChangesToolbarText() {
    return "Changes";
  }

  /**
   * Conflict solver and revision graph texts come from their own message classes rather than from
   * fixed strings here.
   */
  public static String conflictSolverLabel() {
    return ConflictSolverTexts.getName();
  }

  public static String conflictSolverName() {
    return conflictSolverLabel();
  }

  public static String conflictSolverDescription() {
    return ConflictSolverTexts.getDescription();
  }

  public static String conflictSolverToolTip() {
    return "Resolve the conflicts of the selected file";
  }

  public static String conflictSolverToolbarText() {
    return "Conflicts";
  }

  public static String revisionGraphLabel() {
    return GraphMessages.getRevisionGraphName();
  }

  public static String revisionGraphDescription() {
    return GraphMessages.getGraphDescription();
  }

  public static String revisionGraphToolTip() {
    return "Show the revision graph of the selected file";
  }

  public static String viewRecursivelyLabel() {
    return "View Recursively";
  }

  public static String viewRecursivelyName() {
    return viewRecursivelyLabel();
  }

  public static String viewRecursivelyDescription() {
    return "Show the files of the selected directory and of all its subdirectories.";
  }

  public static String statusColumnName() {
    return "Status";
  }

  public static String url() {
    return "URL";
  }

  public static String revision() {
    return "Revision";
  }
}
