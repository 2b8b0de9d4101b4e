/*
 * Static English strings for the local repository setup wizard: titles, descriptions, field
 * labels, the password warning and the svnserve start instructions.
 */
package talvatra;

public final class SvnSetupTexts
{
    /**
     * getSetupTitleText with an ellipsis appended by UiStrings2.
     */
    public static String getSetupTitle()
    {
        return UiStrings2.appendEllipsis( getSetupTitleText() );
    }

    public static String getSetupSummary()
    {
        return "Set up a local repository.";
    }

    public static String getSetupTitleText()
    {
        return "Set Up Local Repository";
    }

    public static String getBinariesTitle()
    {
        return "SVN Binaries";
    }

    /**
     * Used as the description of the binaries page in SvnServeSetupPage.
     */
    public static String getBinariesDescription()
    {
        return
            "Ensure that the official SVN binaries are installed. " +
            "Provide the path of the 'svnadmin' and 'svnserve' executables which are part of the SVN installation.";
    }

    /**
     * Returns markup containing an anchor element; SvnServeSetupPage renders it as a link, and
     * SetupLinkListener opens the clicked target.
     */
    public static String getBinariesHelp()
    {
        return "You can download the appropriate package for your operating system from " +
            "<a href=\"http://subversion.apache.org\">subversion.apache.org</a>.";
    }

    /**
     * Label of the svnadmin file field on the binaries page.
     */
    public static String getSvnadminName()
    {
        return "svnadmin";
    }

    /**
     * Label of the svnserve file field on the binaries page.
     */
    public static String getSvnserveName()
    {
        return "svnserve";
    }

    /**
     * Label paired with the executable name in the file dialogs built by SvnServeSetupPage.
     */
    public static String getExecutableLabel()
    {
        return "Executable";
    }

    public static String getRepositoryLabel()
    {
        return "Repository";
    }

    public static String getRepositoryDescription()
    {
        return "Select the empty local directory where the repository shall be created. " +
            "The repository will only be initialized now, content will be added later.";
    }

    public static String getSuccessTitle()
    {
        return "Success";
    }

    public static String getSuccessMessage()
    {
        return "The repository has been set up successfully.";
    }

    /**
     * Returns the same text as getUsernameLabel.
     */
    public static String getAccountUsernameLabel()
    {
        return "Username";
    }

    public static String getAccountDescription()
    {
        return
            "By default, the repository is read-only. " +
            "Enter the details for the user account which should be able to write to the repository.";
    }

    public static String getPasswordWarning()
    {
        return "Don't use an important password, because it is saved as plain text.";
    }

    public static String getUsernameLabel()
    {
        return "Username";
    }

    public static String getPasswordLabel()
    {
        return "Password";
    }

    public static String getCreatingTitle()
    {
        return "Creating Repository";
    }

    public static String getServeInstructions()
    {
        return
            "To access it, the 'svnserve' process has to be started for this repository. " +
            "This can be done automatically by TalvaTra or you can manually start 'svnserve' from the console using the following command:";
    }

    public static String getAutoStartLabel()
    {
        return "Start 'svnserve' automatically when accessing this repository";
    }

    public static String getImportLabel()
    {
        return "Proceed with importing files into this repository";
    }
}
