/*
 * Holds the user-visible texts for the cleanup command, its dialogs and its button.
 */
package talvatra;

public final class CleanupStrings {
    public static String localizedCleanupName() {
        // The menu name is the label with an ellipsis added, which marks that a dialog follows.
        return UiStrings2.appendEllipsis(cleanupLabel());
    }

    public static String cleanupDescription() {
        return "Clean up working copy, performing open logs, etc.";
    }

    public static String confirmText() {
        return "Do you want to clean up your working copy now?";
    }

    public static String noteText() {
        return "Note: This has only effects if your working copy is locked. In this case it will try to complete previously failed local operations.";
    }

    public static String cleanupLabel() {
        // The label and the button text match, but they are separate methods so that each can
        // change on its own.
        return "Clean Up";
    }

    public static String cleanupButton() {
        return "Clean Up";
    }
}
