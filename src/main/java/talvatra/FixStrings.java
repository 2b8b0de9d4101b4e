/*
 * User-visible texts for the Fix command and its case-change, nested-root, mark-copied and
 * convert-to-unversioned options. The case-change question and hint have singular and plural forms
 * chosen by count.
 */
package talvatra;

public final class FixStrings {


    /**
     * Menu form of the name: the same "Fix" text with an ellipsis added by UiStrings2.
     */
    public static String getLocalizedName() {
        return UiStrings2.appendEllipsis(getName());
    }


    public static String getTitle() {
        return getName();
    }


    public static String getName() {
        return "Fix";
    }


    public static String getDescription() {
        return "If the selected directory or files are in a abnormal state, this command can help to fix it.";
    }


    /**
     * Only a count of exactly 1 gets the singular form. A count of 0, or any count above 1, gets
     * the plural; for example, 3 gives "... of 3 files?".
     */
    public static String getCaseChangeQuestion(int i) {
        if (i == 1) return "Do you want to change back the case of " + i + " file?";
        return "Do you want to change back the case of " + i + " files?";
    }


    /**
     * Follows the same singular-only-for-1 rule as getCaseChangeQuestion, so the question and hint
     * always agree for a given count.
     */
    public static String getCaseChangeHint(int i) {
        if (i == 1)
            return "You should change the file name back to the original case and, if the case change was intentionally, rename the file in the Repository Browser.";
        return "You should change the file names back to the original cases and, if the case changes were intentionally, rename the files in the Repository Browser.";
    }


    public static String getApplyButtonText() {
        return "Change";
    }


    public static String getRootUnknownMessage() {
        return "Can't determine repository root from working copy metadata (.svn).";
    }


    public static String getOldFormatMessage() {
        return "Most likely this working copy has been converted from an old format. Please re-checkout the working copy.";
    }


    public static String getNestedRootTitle() {
        return "Fix nested root directory";
    }


    public static String getNestedRootDescription() {
        return "Decide what to do with the nested root directory.";
    }


    public static String getMarkCopiedTitle() {
        return "Mark as copied";
    }


    public static String getMarkCopiedDescription() {
        return "Mark the directory as copied from its original location to the current location in the working copy.";
    }


    public static String getConvertTitle() {
        return "Convert to unversioned";
    }


    public static String getConvertDescription() {
        return "Strip off the working copy metadata (.svn directories) for this directory and all of its children. This will make the directory unversioned, so it can be added and committed afterwards.";
    }


    /**
     * {0} is a placeholder. CaseChangeUndoAction passes this pattern to its ProgressIterator.
     */
    public static String getFixingPattern() {
        return "Fixing {0}";
    }


    public static String getFixLabel() {
        return "Fix";
    }
}
