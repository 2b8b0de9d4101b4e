/*
 * Fixed English texts for the repository compare dialog and its options, each returned by a static
 * getter.
 */
package talvatra;

public final class CompareMessages {
    public static String getLocalizedTitle() {
        // Same text as getTitle with an ellipsis appended by UiStrings2, so the two titles cannot
        // drift apart.
        return UiStrings2.appendEllipsis(getTitle());
    }

    public static String getTitle() {
        return "Compare Repository Files or Directories";
    }

    public static String getDescription() {
        return "Show the differences between two repository files or trees, e.g. two tags.";
    }

    public static String getChangesActionName() {
        // Reuses the patch dialog's ignore-ancestry label instead of a text of its own;
        // CompareRevisionsDialog uses it for its check box.
        return PatchDialogTexts.getIgnoreAncestryLabel();
    }

    public static String getCompareLabel() {
        return "Compare";
    }

    public static String getShowChangesLabel() {
        return "Show Changes";
    }

    public static String getChangesLabel() {
        return "Changes";
    }

    public static String getShowChangesDescription() {
        return "Show the changes for the selected file using the file compare.";
    }

    public static String getSubdirectoriesLabel() {
        return "Files from Subdirectories";
    }

    public static String getSubdirectoriesDescription() {
        return "If selected, files from subdirectories are also shown.";
    }

    public static String getContentLabel() {
        return "Content";
    }

    public static String getPropertiesLabel() {
        return "Properties";
    }

    public static String getModificationLabel() {
        return "Modification";
    }

    /**
     * Same text as getCompareLabel; the dialog header uses this getter.
     */
    public static String getCompareActionLabel() {
        return "Compare";
    }
}
