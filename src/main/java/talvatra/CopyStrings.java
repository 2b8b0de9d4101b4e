/*
 * Holds the fixed English labels, titles, descriptions and help texts for copying from, within and
 * to the repository, plus a local-copy name and externals options. Every method is static and
 * returns a constant, except the three titles, which append an ellipsis to the matching name.
 */
package talvatra;

public final class CopyStrings {
    /**
     * Built from getCopyFromRepositoryName, so renaming the action also changes the title.
     */
    public static String getCopyFromRepositoryTitle() {
        return UiStrings2.appendEllipsis(getCopyFromRepositoryName());
    }

    public static String getCopyFromRepositoryDescription() {
        return "Copy from any location in the repository to the working copy.";
    }

    public static String getCopyFromRepositoryName() {
        return "Copy From Repository";
    }

    public static String getCopyFromRepositoryTooltip() {
        return "Copy from repository to working copy";
    }

    public static String getCopyFromRepositoryHelp() {
        return "Select the file or directory and its revision which should be copied and the new location in the working tree.";
    }

    /**
     * Several getters return the same text as others ("Repository", "Copy", "With Name", "Source
     * Revision"). Editing one leaves its twins unchanged.
     */
    public static String getSourceRepositoryLabel() {
        return "Repository";
    }

    public static String getCopyLabel() {
        return "Copy";
    }

    public static String getSourceRevisionLabel() {
        return "Source Revision";
    }

    public static String getIntoLocalLabel() {
        return "Into Local";
    }

    public static String getWithNameLabel() {
        return "With Name";
    }

    public static String getCopyWithinRepositoryDescription() {
        return "Copy a directory within the repository.";
    }

    public static String getCopyWithinRepositoryTitle() {
        return UiStrings2.appendEllipsis(getCopyWithinRepositoryName());
    }

    public static String getSourceRepositoryPathLabel() {
        return "Repository";
    }

    public static String getCopyFromLabel() {
        return "Copy From";
    }

    /**
     * Label of the target directory field in CopyUrlUrlDialog.
     */
    public static String getDirectoryLabel() {
        return "Directory";
    }

    public static String getWithinSourceRevisionLabel() {
        return "Source Revision";
    }

    /**
     * CopyUrlUrlDialog uses this as its window title.
     */
    public static String getCopyWithinRepositoryName() {
        return "Copy Within Repository";
    }

    /**
     * Label of the new-name field in CopyUrlUrlDialog.
     */
    public static String getWithNameWithinLabel() {
        return "With Name";
    }

    public static String getCopyToRepositoryTitle() {
        return UiStrings2.appendEllipsis(getCopyToRepositoryName());
    }

    public static String getCopyToRepositoryDescription() {
        return "Copy from the working copy to any location in the repository.";
    }

    public static String getCopyToRepositoryName() {
        return "Copy To Repository";
    }

    public static String getCopyToRepositoryTooltip() {
        return "Copy from working copy to repository";
    }

    public static String getCopyToRepositoryHelp() {
        return "Enter the repository directory and the new name for the item in the repository.";
    }

    public static String getTargetRepositoryLabel() {
        return "Repository";
    }

    public static String getCopyLocalName() {
        return "Copy Local";
    }

    public static String getIntoDirectoryLabel() {
        return "Into Directory";
    }

    /**
     * This label and the next two are the three text parts that CopyUrlUrlDialog passes to
     * OptionField.create for its copy-contents checkbox.
     */
    public static String getCopyButtonLabel() {
        return "Copy";
    }

    public static String getToLabel() {
        return "To";
    }

    public static String getContentsIntoLabel() {
        return "Contents Into";
    }

    public static String getExternalsRevisionsLabel() {
        return "Externals Revisions";
    }

    public static String getLeaveAsIsLabel() {
        return "Leave as is";
    }

    public static String getFixAllLabel() {
        return "Fix all";
    }

    public static String getFixExceptBelowLabel() {
        return "Fix except below";
    }

    /**
     * Text of CopyUrlUrlDialog's primary button.
     */
    public static String getCopyActionLabel() {
        return "Copy";
    }
}
