/*
 * Holds the fixed English labels, hints, titles and messages for the checkout dialog.
 */
package talvatra;

public final class CheckOutTexts {
    public static String getCheckOutLabel() {
        // Label and title variants go through UiStrings2.appendEllipsis, while the progress
        // messages below use appendSpaceEllipsis; what each helper adds is defined in UiStrings2.
        return UiStrings2.appendEllipsis("Check Out");
    }

    public static String getCheckOutDescription() {
        return "Check out a new project from the repository.";
    }

    public static String getProjectCheckOutTitle() {
        return "Check Out Project";
    }

    public static String getLocationLabel() {
        return "Location";
    }

    public static String getSelectFileHint() {
        return "Select the file or directory you want to check out.";
    }

    public static String getLocalDirectoryLabel() {
        return "Local Directory";
    }

    public static String getLocalDirectoryHint() {
        return "Enter or select a local directory, where the checked out project should be stored.";
    }

    /**
     * Returns the same text as getLocalDirectoryLabel, but callers reach it through its own
     * accessor.
     */
    public static String getLocalDirectoryTitle() {
        return "Local Directory";
    }


    public static String getFinalDirectoryHint() {
        // Tells the user that the target directory may not exist yet and will be created during
        // checkout.
        return "Checkout will be performed directly into the following final directory. If it does not exist yet, it will be created automatically.";
    }

    public static String getInvalidDirectoryMessage() {
        return "Please choose a valid directory.";
    }

    public static String getInvalidSubdirectoryMessage() {
        return "Please enter a valid subdirectory.";
    }

    public static String getCheckingOutMessage(final String repositoryUrl) {
        return UiStrings2.appendSpaceEllipsis("Checking out '" + repositoryUrl + "'");
    }

    public static String getExportingMessage(final String repositoryUrl) {
        // Built the same way as getCheckingOutMessage, differing only in the verb.
        return UiStrings2.appendSpaceEllipsis("Exporting '" + repositoryUrl + "'");
    }

    public static String getCheckoutDirectoryLabel() {
        return "Checkout Directory";
    }

    public static String getProjectLabel() {
        return "Project";
    }

    public static String getCheckoutModeHint() {
        return "Select whether to checkout a working copy or to export files only.";
    }

    public static String getWorkingCopyOption() {
        return "Check out a working copy";
    }

    public static String getExportOnlyOption() {
        // The escaped quotes put a literal ".svn" in the displayed text.
        return "Export only (don't create a working copy or a working copy metadata directory, i.e. \".svn\")";
    }

    public static String getUseEolLabel() {
        return "Use EOL";
    }

    public static String getCheckoutDepthLabel() {
        return "Checkout Depth";
    }

    public static String getOverwriteOption() {
        return "Overwrite locally existing files (\"Force\")";
    }

    public static String getRecursiveOption() {
        return "Check out recursively";
    }

    public static String getWholeRepositoryWarning() {
        return "Do you really want to check out the whole repository?";
    }

    public static String getProjectOnlyHint() {
        return "Usually you will only check out a certain project of the repository.";
    }

    public static String getWholeProjectWarning(final String projectName) {
        // The project name is inserted unquoted inside single quotes, so a name containing an
        // apostrophe shows as is.
        return "Do you really want to check out the whole project '" + projectName + "'?";
    }

    public static String getTrunkHint() {
        return "Usually the trunk, a tag or a branch is checked out. This will prevent your working copy from growing rapidly and you can easily Switch to other locations later on.";
    }

    public static String getCheckOutCaption() {
        return "Check Out";
    }

    public static String getLayoutCheckingMessage() {
        // A progress label without a value, so it uses appendEllipsis rather than the spaced
        // variant.
        return UiStrings2.appendEllipsis("Checking repository layout");
    }

    public static String getParentCheckOutQuestion() {
        return "Do you want to additionally check out the path up to the project root?";
    }

    public static String getSubdirectoryWarning(final String selectedDirectory, final String projectRoot) {
        // The two paths are joined by blank lines and headings. Given "/a/b/c" and "/a", the text
        // ends with "Selected directory:\n/a/b/c\n\nProject root (to be checked out
        // non-recursively):\n/a".
        return "You have selected a sub-directory of your project. To use certain features, like tags, it's recommended to also check out parent directories up to your project root non-recursively. This will also allow you to fetch more parts of your project later.\n\nSelected directory:\n" + selectedDirectory + "\n\nProject root (to be checked out non-recursively):\n" + projectRoot;
    }

    public static String notAvailableMessage() {
        // A fixed message for the case where loading the repository history is unavailable under
        // the current license.
        return "Loading the repository history is not available with your license.";
    }
}
