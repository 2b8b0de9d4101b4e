/*
 * Holds the fixed English texts of the annotate action, its configuration dialog and the revision
 * navigation of the annotated view. The menu name is the plain name with an ellipsis added by
 * UiStrings2. The labels of the configuration and advanced tabs come from LogMessages, so they are
 * shared with it.
 */
package talvatra;

import java.text.MessageFormat;

public final class AnnotateStrings {
  public static String getMenuName() {
    return UiStrings2.appendEllipsis(getName());
  }

  public static String getLabel() {
    return getName();
  }

  public static String getDescription() {
    return "Show an annotated view of the selected file.";
  }

  public static String getViewTitle(final String filename) {
    // MessageFormat fills {0} with the file name, so "Main.java" gives "[Main.java] - Annotated
    // View". An apostrophe added to this pattern would have to be doubled under MessageFormat's
    // quoting rules.
    return MessageFormat.format("[{0}] - Annotated View", filename);
  }

  public static String getName() {
    return "Annotate";
  }

  public static String getViewLabel() {
    return "Show annotated view";
  }

  /**
   * AnnotateView uses this together with getViewLabel as the header text of its dialog.
   */
  public static String getSpinnerHelp() {
    return "Select how far back in the past the annotate shall reach.";
  }

  public static String getEmptyMessage() {
    return "File is empty - nothing to display.";
  }
  
  /**
   * getRevisionLabel and getRevisionTitle return the same text, so changing one does not change
   * the other.
   */
  public static String getRevisionLabel() {
    return "Revision";  
  }
  
  public static String getNextRevisionName() {
    return "Go to Next Revision";
  }

  public static String getRevisionTitle() {
    return "Revision";
  }

  public static String getPreviousRevisionName() {
    return "Go to Previous Revision";
  }

  public static String getNextRevisionDescription() {
    return "Go to next revision.";
  }

  public static String getPreviousRevisionDescription() {
    return "Go to previous revision.";
  }
  
  public static String getPrecedingRevisionName() {
    return "Go to Preceding Revision";
  }

  public static String getPrecedingRevisionDescription() {
    return "Go to preceding revision.";
  }

  public static String getFirstRevisionName() {
    return "Go to First Revision";
  }
  
  public static String getFirstRevisionDescription() {
    return "Go to first revision.";
  }

  public static String getLastRevisionName() {
    return "Go to Last Revision";
  }

  public static String getLastRevisionDescription() {
    return "Go to last revision.";
  }

  /**
   * Taken from LogMessages, so any change there also renames the first tab of the annotate dialog.
   */
  public static String getConfigurationLabel() {
    return LogMessages.configurationLabel();
  }

  
  public static String getAdvancedLabel() {
    return LogMessages.advancedLabel();
  }
  
  public static String getBinaryForceLabel() {
    // The escaped quotes show the word force in double quotes inside the label.
    return "Treat even binary revisions as text (\"force\")";
  }
  
  public static String getFileChangesName() {
    return "Show File Changes";
  }

  public static String getFileChangesDescription() {
    return "Show file changes.";
  }
  
  public static String getRevisionChangesName() {
    return "Show Revision Changes";
  }

  public static String getRevisionChangesDescription() {
    return "Show revision changes.";
  }
  
  public static String getLineDetailsName() {
    return "Line Revision Details";
  }

  public static String getLineDetailsDescription() {
    return "Show the revision that last changed the current line.";
  }

  public static String getViewRevisionName() {
    return "View Revision";
  }
}
