/*
 * Static user-facing strings for opening, naming and resetting projects, built on each call. Most
 * return fixed text; four derive their text. openWindowTitle, localizedOpenWorkingCopy and
 * localizedReset pass a base label through UiStrings2.appendEllipsis. resetDetails asks a
 * LabelProvider3 for the project settings label.
 */
package talvatra;

public final class ProjectTexts
{
    public static String openProjectTitle()
    {
        //i18n
        return "Open Project";
    }

    public static String projectNameLabel()
    {
        //i18n
        return "Project Name";
    }

    public static String openWorkingCopyTitle()
    {
        //i18n
        return "Open Working Copy";
    }

    /**
     * The base text comes from ProjectManagerTexts.getTitle().
     */
    public static String openWindowTitle()
    {
        //i18n
        return UiStrings2.appendEllipsis(ProjectManagerTexts.getTitle());
    }

    public static String renameDeleteGroupHint()
    {
        //i18n
        return "Rename, delete or group projects.";
    }

    public static String openDestinationQuestion()
    {
        //i18n
        return "Where do you want to open the project?";
    }

    public static String currentWindowWarning()
    {
        return "The current project will be closed if you choose to open in the current window.";
    }

    public static String newWindowLabel()
    {
        //i18n
        return "New Window";
    }

    public static String currentWindowLabel()
    {
        //i18n
        return "Current Window";
    }

    /**
     * Built from openWorkingCopyTitle, so both share the "Open Working Copy" wording.
     */
    public static String localizedOpenWorkingCopy()
    {
        //i18n
        return UiStrings2.appendEllipsis(ProjectTexts.openWorkingCopyTitle());
    }

    public static String openWorkingCopyHint()
    {
        //i18n
        return "Open an existing working copy, either in a new project, an existing project or add it to the current project.";
    }

    public static String localizedReset()
    {
        //i18n
        return UiStrings2.appendEllipsis("Reset");
    }

    public static String resetToDefaultsTitle()
    {
        //i18n
        return "Reset to Defaults";
    }

    /**
     * Worked example: projectCount 3 yields "Do you want to reset the settings of 3 selected
     * projects to the Project Default Settings?". The count is inserted as given, so 1 still reads
     * "1 selected projects".
     */
    public static String resetConfirmation(int projectCount)
    {
        //i18n
        return "Do you want to reset the settings of " + projectCount + " selected projects to the " + "Project Default Settings" +
                "?";
    }

    /**
     * The label for ActionKeys.projectSettings is taken from the provider, and a trailing period
     * is appended.
     */
    public static String resetDetails(LabelProvider3 labelProvider)
    {
        //i18n
        return "This will include visual settings like table column layout and sorting as well as non-visual settings which can be found in " + labelProvider.getLabel(ActionKeys.projectSettings) + ".";
    }

    public static String resetButtonLabel()
    {
        //i18n
        return "Reset";
    }
}
