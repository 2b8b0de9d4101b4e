/*
 * Builds the confirmation dialog that CleanupCommand asks before it runs a cleanup.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class CleanupConfirmation extends BlockingResultTask {
    final CommandSession context;
    final CleanupCommand command;

    CleanupConfirmation(CleanupCommand command, CommandSession context) {
        this.command = command;
        this.context = context;
    }

    @NotNull
    @Override
    protected ShellDialog createHandle() {
        // Uses the same texts and button as CleanupDialogHandler.resolve, so both entry points
        // show the same question. keepOpen is called on the dialog before it is returned.
        ButtonsDialog dialog = new ButtonsDialog(CleanupStrings.cleanupLabel(), CleanupStrings.confirmText(), CleanupStrings.noteText(), CleanupStrings.cleanupButton(), false, null, context.getHost());
        dialog.keepOpen();
        return dialog;
    }
}
