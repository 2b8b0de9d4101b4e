/*
 * Fixed English labels and messages for the transactions views and their settings. Each one comes
 * from a static method, so callers need no instance.
 */
package talvatra;

public final class UiStrings {
  public static String getMinutesLabel() {
    return "minutes";
  }
  public static String getTransactionsTitle() {
    return "Transactions";
  }

  public static String getAuthorLabel() {
    return "Author";
  }

  public static String getFileCountLabel() {
    return "File/directory count";
  }

  public static String getTimeLabel() {
    return "Time";
  }

  public static String getTrunkBranchTagLabel() {
    return "Trunk/Branch/Tag";
  }

  public static String getDisplayRevisionsPrefix() {
    return "Display revisions for the last";
  }

  public static String getDaysLabel() {
    return "days";
  }

  public static String getAtMostPrefix() {
    return "But at most";
  }

  public static String getRevisionsLabel() {
    return "Revisions";
  }

  /**
   * Same text as getNameHeader; the watched locations panel uses this accessor as its name column
   * header.
   */
  public static String getNameLabel() {
    return "Name";
  }

  /**
   * Header of the URL column in the watched locations table.
   */
  public static String getUrlLabel() {
    return "URL";
  }

  /**
   * Header of the watched locations column that shows each location's revision upper limit.
   */
  public static String getLimitLabel() {
    return "Limit";
  }

  public static String getNameHeader() {
    return "Name";
  }

  public static String getRootUrlLabel() {
    return "Root URL";
  }

  public static String getEnterNameMessage() {
    return "Please enter a name.";
  }

  public static String getRefreshEveryLabel() {
    return "Refresh every";
  }

  /**
   * Long help text for the refresh setting, used alongside getRefreshEveryLabel.
   */
  public static String getRefreshIntervalDescription() {
    return "Configure the refresh interval used for the standalone Transactions window and the project Transactions view (if automatic refresh is enabled).";
  }

  public static String getProjectIdentifierDescription() {
    return "To distinguish transactions of a project from those of additional URLs which are watched, project transactions will be labeled with the following identifier.";
  }

  public static String getProjectIdentifierLabel() {
    return "Project Identifier";
  }

  public static String getShowForEachRevisionLabel() {
    return "Show For Each Revision";
  }

  public static String getMasterPasswordPromptLabel() {
    return "Ask for Master Password if required (to make sure Transactions can always refresh)";
  }
}
