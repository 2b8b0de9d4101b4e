/*
 * User-facing text for the mark-replaced action. The action name is the menu title plus an
 * ellipsis.
 */
package talvatra;

public final class MarkReplacedStrings {
    public static String getActionName() {
        return UiStrings2.appendEllipsis(getMenuTitle());
    }

    public static String getDescription() {
        return "Mark file or directory as replaced (removed and added).";
    }

    public static String getMenuTitle() {
        return "Mark Replaced";
    }

    public static String getConfirmMessage(final String str) {
        return "Do you want to mark " + str + " as replaced?";
    }

    public static String getConfirmMessageForCount(final int n) {
        // Example: n = 1 gives "mark 1 file as replaced?"; n = 3 gives "3 files", and n = 0 gives
        // "0 files".
        return "Do you want to mark " + n + " " + ((n == 1) ? "file" : "files") + " as replaced?";
    }

    public static String getHelpText() {
        return "Replacing is similar to removing and adding without history, just in one revision.";
    }

    public static String getButtonLabel() {
        return "Mark";
    }
}
