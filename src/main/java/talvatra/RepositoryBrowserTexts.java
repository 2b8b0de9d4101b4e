/*
 * Holds the browser's user-visible strings, returned by static getters. Menu labels are built from
 * the plain texts through UiStrings2.appendEllipsis. Changing getRemoveText, getShowRevisionText,
 * getSetEncodingText or getCreateDirText therefore also changes the matching menu label.
 */
package talvatra;

public final class RepositoryBrowserTexts {

    public static String getTitle() {
        // Set as the title of RepositoryBrowserDialog.
        return "Repository Browser";
    }

    /**
     * Builds the prompt from the flags: both true gives "Select a directory or file", only files
     * gives "Select a file", and both false leaves just "Select a ".
     */
    public static String getSelectPrompt(final boolean selectDirectories, final boolean selectFiles) {
        final StringBuilder t = new StringBuilder();
        t.append("Select a ");
        if (selectDirectories) {
            t.append("directory");
        }
        if (selectFiles) {
            if (selectDirectories)
                t.append(" or ");
            t.append("file");
        }
        return t.toString();
    }

    public static String getCreateHint() {
        // Shown in RepositoryBrowserDialog under the selection prompt.
        return "If necessary, you can create directories.";
    }

    public static String getRemoveMenuLabel() {
        return UiStrings2.appendEllipsis(getRemoveLabel());
    }

    /**
     * Returns the same text as getRemoveText, so the remove menu label is "Remove" plus an
     * ellipsis.
     */
    public static String getRemoveLabel() {
        return getRemoveText();
    }

    public static String getRemoveHint() {
        return "Remove selected file or directory within repository.";
    }

    public static String getRemoveText() {
        // RemoveCommand uses it for the HEAD-only message and for the commit panel, next to
        // getRemoveTitle.
        return "Remove";
    }

    public static String getRemoveTitle() {
        return "Remove";
    }

    public static String getShowRevisionMenuLabel() {
        return UiStrings2.appendEllipsis(getShowRevisionText());
    }

    public static String getShowRevisionHint() {
        return "Select the revision for which the repository files and directories will be displayed.";
    }

    public static String getShowRevisionText() {
        // getShowRevisionMenuLabel derives its label from this text.
        return "Show Revision";
    }

    public static String getSelectRevisionPrompt() {
        return "Select the revision to show";
    }

    public static String getShowRevisionDescription() {
        return "For the selected revision the repository files and directories will be displayed.";
    }

    public static String getSetEncodingMenuLabel() {
        return UiStrings2.appendEllipsis(getSetEncodingText());
    }

    public static String getSetEncodingHint() {
        return "Sets the character encoding to use for displaying file content.";
    }

    public static String getSetEncodingText() {
        // getSetEncodingMenuLabel derives its label from this text.
        return "Set Encoding";
    }

    public static String getEncodingPrompt() {
        return "Specify the character encoding.";
    }

    public static String getEncodingDescription() {
        return "The character encoding will be used to display the contents of files which do not have an explicit encoding set.";
    }

    public static String getCreateDirMenuLabel() {
        return UiStrings2.appendEllipsis(getCreateDirText());
    }

    public static String getCreateDirShortText() {
        // A shorter form of getCreateDirText, kept as a separate string.
        return "Create Dir.";
    }

    public static String getCreateDirDescription() {
        return "Create a new directory in the repository.";
    }

    public static String getCreateDirText() {
        // Same wording as getCreateDirTitle but a separate getter; only this one feeds the menu
        // label.
        return "Create Directory";
    }

    public static String getCreateDirTitle() {
        return "Create Directory";
    }

    public static String getSelectText() {
        // Label of the dialog's primary button, whose enabled state follows validateSelection.
        return "Select";
    }

    public static String getSelectDirMessage() {
        // Returned by validateSelection whenever files are not allowed.
        return "Please select a directory.";
    }

    public static String getSelectFileOrDirMessage() {
        // Returned by validateSelection when both directories and files are allowed.
        return "Please select a file or directory.";
    }

    public static String getSelectFileMessage() {
        // Returned by validateSelection when files are allowed but directories are not.
        return "Please select a file.";
    }

    public static String getCopyText() {
        return "Copy";
    }

    public static String getMoveText() {
        return "Move";
    }

    public static String getEditPropertiesLabel() {
        // The ellipsis is added directly to the literal here, since there is no separate plain
        // text getter.
        return UiStrings2.appendEllipsis("Edit Properties");
    }

    public static String getEditPropertiesHint() {
        return "Edit the properties of the selected file or directory for the current revision.";
    }

    public static String getShowHideHint() {
        return "Show or hide files.";
    }

    public static String getCompareText() {
        return "Compare";
    }

    public static String getCompareHint() {
        return "Compare selected files/directories.";
    }

    public static String getCompareTitle() {
        return "Compare";
    }
}
