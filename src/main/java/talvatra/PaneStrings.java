package talvatra;

/**
 * Fixed English texts of the actions that move the focus between panes.
 */
public final class PaneStrings {
    /**
     * These are fixed literals, not localized.
     */
    public static String previousPaneName() {
        return "Previous Pane";
    }

    public static String previousPaneShortName() {
        return "Prev. Pane";
    }

    public static String previousPaneDescription() {
        return "Go to the previous pane.";
    }

    public static String nextPaneName() {
        return "Next Pane";
    }

    /**
     * Next has the same short and full name; only Previous is abbreviated.
     */
    public static String nextPaneShortName() {
        return "Next Pane";
    }

    public static String nextPaneDescription() {
        return "Go to the next pane.";
    }
}
