/*
 * Fixed English UI texts for the bugtraq action and properties dialog.
 */
package talvatra;

public final class BugtraqTexts {
  public static String getBugtraqTitle() {
    // The ellipsis comes from UiStrings2.appendEllipsis.
    return UiStrings2.appendEllipsis("Bugtraq-Properties");
  }

  public static String getEditDescription() {
    return "Edit the bugtraq-properties for the selected directory.";
  }

  public static String getEditTitle() {
    return "Edit Bugtraq-Properties";
  }

  public static String getUrlLabel() {
    return "URL";
  }

  public static String getRemindText() {
    return "Remind me to enter a Bug-ID";
  }

  public static String getMessageLabel() {
    return "Message Label";
  }

  public static String getMessagePatternLabel() {
    return "Message Pattern";
  }

  public static String getBugIdIsLabel() {
    return "Bug-ID is";
  }

  public static String getNumericLabel() {
    return "Numeric";
  }

  public static String getArbitraryTextLabel() {
    return "Arbitrary Text";
  }

  public static String getAppendToLabel() {
    return "Append message to";
  }

  public static String getTopLabel() {
    return "Top";
  }

  public static String getBottomLabel() {
    return "Bottom";
  }

  public static String getBugIdExpressionLabel() {
    // Also quoted by name in the dialog's regex validation message.
    return "Bug-ID Expression";
  }

  public static String getMessagePartExprLabel() {
    // Also quoted by name in the dialog's regex validation message.
    return "Message-Part Expr.";
  }

  public static String getUrlDescription() {
    return "Specify the URL-schema for accessing the issue tracker.";
  }

  public static String getPlaceholderDescription() {
    // %BUGID% is the token BugtraqLinkRenderer replaces in the URL and the dialog requires in the
    // message pattern.
    return "Use %BUGID% as a placeholder for the concrete Bug-ID.";
  }

  public static String getMessagePatternDescription() {
    // Built from getMessagePatternLabel, so the description always names the field by its current
    // label.
    return "Specify how the commit message should be built from the entered Bug-ID. It must contain the placeholder %BUGID%. When omitting '" + getMessagePatternLabel() + "' TalvaTra will use no special form for entering Bug-IDs but instead use the regular expressions (further down) to extract the Bug-ID directly from the commit message.";
  }

  public static String getLogRegexDescription() {
    return "Enter the regular expression patterns for filtering out the Bug-ID from within a commit message.";
  }

  public static String getBugIdRegexDescription() {
    return "Specifies the expression for filtering out the pure Bug-ID.";
  }

  public static String getMessageFilterDescription() {
    return "Can filter out a certain part of the message before.";
  }
}
