/*
 * Supplies the fixed English labels, description and warning used by the merge-info editing
 * action; only the title is built, by appending an ellipsis through UiStrings2.
 */
package talvatra;

public final class MergeInfoTexts {
    public static String getMergeInfoTitle() {
        return UiStrings2.appendEllipsis("Merge Info");
    }

    public static String getMergeInfoDescription() {
        return "Edit the svn:mergeinfo property for the selected directory.";
    }

    public static String getEditActionName() {
        return "Edit Merge Info";
    }

    public static String getAdvancedUserTitle() {
        return "Edit svn:mergeinfo (for advanced users only!)";
    }

    public static String getWarningMessage() {
        return "Warning! Changing the svn:mergeinfo can seriously confuse merge-tracking. Alternatively use the Merge command with the 'Record only' option selected.";
    }
}
