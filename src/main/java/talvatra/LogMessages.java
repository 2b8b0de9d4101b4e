/*
 * Fixed English strings for the log command's titles and description, and for the labels of a
 * revision-range choice: The Last or The Previous, days, weeks, months, revisions, to date, to
 * revision, and to repository creation.
 */
package talvatra;

public final class LogMessages {
  /**
   * The title plus the ellipsis from UiStrings2.appendEllipsis, the same text that
   * LogCommand.register uses.
   */
  public static String defaultLogTitle() {
    return UiStrings2.appendEllipsis(logName());
  }

  public static String logTitle() {
    return logName();
  }

  public static String logName() {
    return "Log";
  }

  public static String logDescription() {
    return "Show the log for the selected file or directory.";
  }

  public static String daysLabel() {
    return "Days";
  }

  public static String weeksLabel() {
    return "Weeks";
  }

  public static String monthsLabel() {
    return "Months";
  }

  public static String theLastLabel() {
    return "The Last";
  }

  public static String toDateLabel() {
    return "To Date";
  }

  public static String toRevisionLabel() {
    return "To Revision";
  }

  public static String toCreationLabel() {
    return "To repository creation (all revisions)";
  }

  public static String configurationLabel() {
    return "Configuration";
  }

  public static String advancedLabel() {
    return "Advanced";
  }

  /**
   * This is the only label passed through Labels.create; the others return their literal as is.
   */
  public static String previousLabel() {
    return Labels.create("The Previous");
  }

  public static String revisionsLabel() {
    return "Revisions";
  }
}
