/*
 * Applies the binary-conflict dialog's choice: the primary button runs a conflict resolve on the
 * launcher's result file at Depth.EMPTY through the job's command executor.
 */
package talvatra;

import java.util.Collections;

class ConflictResultSubmitter extends PrimaryChoiceListener {
    final ConflictFileChoiceDialog merger;
    final ConflictMergeLauncher launcher;

    ConflictResultSubmitter(ConflictMergeLauncher conflictMergeLauncher, ConflictFileChoiceDialog merger) {
        launcher = conflictMergeLauncher;
        this.merger = merger;
    }

    @Override
    protected void onPrimary() {
        launcher.job.commandExecutor.execute(new ResolveConflictsOperation(Collections.singletonList(launcher.resultFile), Depth.EMPTY, merger.getChoice(), launcher.wcAccess), ResolveConflictsOperation.getTitle());
    }

}
