/*
 * Confirms and starts cleanup for one selected directory. resolve opens a yes/no dialog, and
 * CleanupTask runs the operation when the user picks the primary button.
 */
package talvatra;

public final class CleanupDialogHandler implements ConflictHandler {
    private final String message;
    /**
     * Package-visible because CleanupTask reads it to run the operation in the same view.
     */
    final ViewContext log;

    public CleanupDialogHandler(String message, ViewContext log) {
        this.message = message;
        this.log = log;
    }

    /**
     * Adds a directory requirement on top of CleanupAction's check. A single file with a matching
     * status is rejected.
     */
    public boolean accepts(ListSelection listSelection, ItemSelection itemSelection) {
        if (itemSelection.isSingleAvailable(true) && itemSelection.allInChecked(CleanupOperation.cleanupStatuses, true)) {
            return itemSelection.getSingle().isDirectory();
        }

        return false;
    }

    public void resolve(ItemSelection itemSelection) {
        ShellDialog dialog = new ButtonsDialog(message, CleanupStrings.confirmText(), CleanupStrings.noteText(), CleanupStrings.cleanupButton(), false, null, log.getHost());
        CleanupTask resultHandler = new CleanupTask(this, itemSelection);
        dialog.open(resultHandler);
    }

    public void resolveAll(ListSelection listSelection) {
    }
}
