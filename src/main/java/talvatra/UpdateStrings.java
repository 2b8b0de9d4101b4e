/*
 * Fixed English UI text for the update and exclude features. Several getters build on others:
 * button texts add an ellipsis to a title through UiStrings2, getUpdateName returns the update
 * title, and the exclude restore hint embeds the Update More title, so changing that title changes
 * the hint too.
 */
package talvatra;

public final class UpdateStrings {
   public static String getUpdateButtonText() {
      // Example: with the title "Update", the button shows "Update" plus whatever UiStrings2
      // appends.
      return UiStrings2.appendEllipsis(getUpdateTitle());
   }

   public static String getUpdateName() {
      // Delegates so the name always matches the title.
      return getUpdateTitle();
   }

   public static String getUpdateDescription() {
      return "Update local working copy from repository.";
   }

   public static String getUpdateTitle() {
      return "Update";
   }

   public static String getUpdateToTitle() {
      return "Update To";
   }

   public static String getUpdateMoreButtonText() {
      return UiStrings2.appendEllipsis(getUpdateMoreTitle());
   }

   public static String getUpdateMoreTitle() {
      return "Update More";
   }

   public static String getPathTitle() {
      return "Path";
   }

   public static String getNewPathDescription() {
      return "Update a directory from the repository which has not been checked out yet.";
   }

   public static String getSetDepthLabel() {
      return "Set depth to working copy";
   }

   public static String getSetDepthDescription() {
      return "This option changes the sticky depth of the working copy. It can be used to retrieve more parts of the repository tree, and to exclude parts of the tree from the current working copy.";
   }

   public static String getAllowUnversionedLabel() {
      // Labels the force checkbox in UpdateDialog, whose state UpdateCommand passes to
      // setAllowUnversionedObstructions.
      return "Allow unversioned obstructions (\"Force\")";
   }

   public static String getUpdateActionName() {
      return "Update";
   }

   public static String getBasicTabTitle() {
      return "Basic";
   }

   public static String getAdvancedTabTitle() {
      return "Advanced";
   }

   public static String getExcludeButtonText() {
      return UiStrings2.appendEllipsis(getExcludeTitle());
   }

   public static String getExcludeDescription() {
      return "Exclude files/directories from local working copy.";
   }

   public static String getExcludeConfirmation() {
      return "Do you really want to exclude the selected entries from the working copy?";
   }

   public static String getExcludeRestoreHint() {
      // Yields "If you need the entries later on, you can use Update More to get them back."
      return "If you need the entries later on, you can use " + getUpdateMoreTitle() + " to get them back.";
   }

   public static String getExcludeTitle() {
      return "Exclude from Working Copy";
   }

   public static String getExcludeActionName() {
      return "Exclude";
   }

   public static String getIncludeExternalsLabel() {
      return "Include Externals";
   }

   public static String getUpdateWorkingCopyTitle() {
      return "Update working copy";
   }

   public static String getUpdateDescriptionText() {
      return "Get the latest changes from the repository or select another revision to update your working copy to.";
   }
}
