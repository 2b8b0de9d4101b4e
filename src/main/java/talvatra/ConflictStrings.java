/*
 * Returns fixed English labels for the conflict solver's menus, its close-confirmation dialog and
 * its next-conflict and previous-conflict commands. Each method returns a string literal, so
 * repeated calls return the same String instance.
 */
package talvatra;

public final class ConflictStrings {
    public static String editMenuName() {
        return "Edit";
    }

    public static String fileMenuName() {
        return "File";
    }

    public static String goToMenuName() {
        return "Go To";
    }

    public static String viewMenuName() {
        return "View";
    }

    public static String windowMenuName() {
        return "Window";
    }

    public static String unresolvedConflictsTitle() {
        return "Unresolved Conflicts";
    }

    public static String closeConfirmMessage() {
        return "Do you want to close the Conflict Solver?";
    }

    public static String unresolvedConflictsMessage() {
        return "Not all conflicts have been resolved.";
    }

    public static String nextConflictName() {
        return "Next Conflict";
    }

    /**
     * Returns the same text as nextConflictName.
     */
    public static String nextConflictAction() {
        return "Next Conflict";
    }

    public static String nextConflictDescription() {
        return "Go to next conflict.";
    }

    public static String previousConflictName() {
        return "Previous Conflict";
    }

    /**
     * Abbreviated form of the text that previousConflictName returns.
     */
    public static String previousConflictShortName() {
        return "Prev. Conflict";
    }

    public static String previousConflictDescription() {
        return "Go to previous conflict.";
    }
}
