/*
 * Supplies fixed English labels and help texts for the file filter options and the table columns
 * setting, each from a static method so callers build no instance. Labels and help texts come in
 * pairs that share a name stem.
 */
package talvatra;

public final class FileFilterStrings {
   public static String getSubdirectoriesLabel() {
      return "Files from Subdirectories";
   }

   public static String getSubdirectoriesHelp() {
      return "If selected, files from subdirectories will be shown, otherwise only those from the current directory.";
   }

   public static String getIgnoredLabel() {
      return "Ignored Files";
   }

   public static String getIgnoredHelp() {
      return "If selected, ignored files will be shown.";
   }

   public static String getUnversionedLabel() {
      return "Unversioned Files";
   }

   public static String getUnversionedHelp() {
      return "If selected, unversioned files will be shown.";
   }

   public static String getUnchangedLabel() {
      return "Unchanged Files";
   }

   public static String getUnchangedHelp() {
      return "If selected, unchanged files will be shown.";
   }

   public static String getRemoteChangedLabel() {
      return "Remote Changed Files";
   }

   public static String getRemoteChangedHelp() {
      // Unlike the other help texts, this one says that the remote state must already be loaded.
      return "When selected, remotely changed files will be shown, regardless of their local state. The remote state has to be loaded.";
   }

   public static String getColumnsLabel() {
      // UiStrings2 adds the ellipsis instead of the literal carrying it, so its form is set in one
      // place.
      return UiStrings2.appendEllipsis("Table Columns");
   }

   public static String getColumnsHelp() {
      return "Select the visible columns for the file table and their order.";
   }

   public static String getColumnsNote() {
      // Built on every call from the PropertyLabels and ColumnLabels getters, so renaming a column
      // label updates this note; ColumnsSettingsAction shows the result in the columns dialog.
      return "Please note that columns '" + PropertyLabels.getMimeTypeLabel() + "', '" + PropertyLabels.getEolLabel() + "', '" + PropertyLabels.getKeywordsLabel() + "', '" + PropertyLabels.getNeedsLockLabel() + "', '" + PropertyLabels.getExecutableLabel() + "' and '" + PropertyLabels.getMergeInfoLabel() + "' require additional SVN operations and therefore slow down scanning. '" + ColumnLabels.getFirstLabel() + "', '" + ColumnLabels.getSecondLabel() + "' and '" + ColumnLabels.getThirdLabel() + "' also decrease scanning speed.";
   }

   public static String getChangeSetLabel() {
      return "Files Assigned to Change Set";
   }

   public static String getChangeSetHelp() {
      return "If selected, files assigned to a Change Set will be shown.";
   }
}
