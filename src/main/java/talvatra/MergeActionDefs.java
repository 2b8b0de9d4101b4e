package talvatra;

/**
 * Name, description and tool tip of the merge window's merge action, as fixed English strings.
 */
public final class MergeActionDefs {
  /**
   * Label, description and tool tip of the same action.
   */
  public static String performMergeLabel() {
    return "Perform Merge";
  }

  public static String performMergeDescription() {
    return "Merge the chosen revisions into the working copy.";
  }

  public static String performMergeToolTip() {
    return "Perform the merge";
  }
}
