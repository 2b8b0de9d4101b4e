/*
 * Fixed English texts for the watched-URLs view and its settings page, each returned by a static
 * method. getConfigureLabel and getSettingsLabel pass their text through
 * UiStrings2.appendEllipsis, while getConfigureTitle returns the same words as getConfigureLabel
 * without the ellipsis.
 */
package talvatra;

public final class WatchedUrlsTexts {
    public static String getRefreshLabel() {
        return "Refresh";
    }

    public static String getDisplayLabel() {
        return "Display";
    }

    /**
     * Built from getConfigureTitle, so the label and the title share one text and differ only by
     * the ellipsis.
     */
    public static String getConfigureLabel() {
        return UiStrings2.appendEllipsis(getConfigureTitle());
    }

    public static String getConfigureTitle() {
        return "Configure Watched URLs";
    }

    public static String getConfigureDescription() {
        return "Configure what repository URLs should be watched.";
    }

    public static String getSettingsLabel() {
        return UiStrings2.appendEllipsis("Settings");
    }

    public static String getViewSettingsDescription() {
        return "Change the view settings.";
    }

    public static String getRefreshAfterLoadText() {
        return "Refresh after loading project";
    }

    public static String getRefreshAfterCommandText() {
        return "Refresh after a command changed the working copy";
    }

    /**
     * The text mentions an interval kept in the Preferences; no interval is read here.
     */
    public static String getRepeatRefreshText() {
        return "Repeatedly refresh transactions (using interval specified in the Preferences)";
    }

    public static String getAdditionalUrlsHelp() {
        return "Beside the automatically watched repository of the project root you can specify additional repository URLs to watch. For example, it could be useful to watch repository URLs of externals.";
    }

    public static String getShowBranchesLabel() {
        return "Show Branches and Tags";
    }

    public static String getShowBranchesDescription() {
        return "Show also transactions from branches and from tag creation.";
    }

    public static String getShowAdditionalUrlsLabel() {
        return "Show Additional Watched URLs";
    }

    public static String getShowAdditionalUrlsDescription() {
        return "Show also transactions from additionally watched repository URLs.";
    }
}
