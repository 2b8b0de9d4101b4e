/*
 * Runs cleanup on the selected directory when the user picks the primary button in
 * CleanupDialogHandler's dialog.
 */
package talvatra;

import java.util.Collections;

class CleanupTask extends PrimaryChoiceListener {
    final CleanupDialogHandler owner;
    final ItemSelection fileSet;

    CleanupTask(CleanupDialogHandler owner, ItemSelection fileSet) {
        this.owner = owner;
        this.fileSet = fileSet;
    }

    @Override
    protected void onPrimary() {
        // getSingle depends on the single-item check done in CleanupDialogHandler.accepts and
        // CleanupAction.isApplicable before the dialog opened.
        DirectoryNodeStatus change = fileSet.getSingle();
        CommandExecution.execute(owner.log, new CleanupOperation(Collections.singletonList(change.getNode())), CleanupOperation.cleanupInfo());
    }
}
