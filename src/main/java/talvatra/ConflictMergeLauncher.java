/*
 * Opens the binary-conflict choice dialog. ConflictResolutionJob passes it to
 * SwtThreads.runInSwtThread with the file's status flag and the local, base, theirs and mine
 * locations. run shows the dialog with a ConflictResultSubmitter, which resolves resultFile once
 * the primary choice is made.
 */
package talvatra;

class ConflictMergeLauncher implements Runnable {

    final boolean isConflicted;
    final RepositoryLocation localFile;
    final RepositoryLocation baseFile;
    final RepositoryLocation theirsFile;
    final RepositoryLocation mineFile;
    /**
     * resultFile is the item the job is processing, and the resolve is applied to it; localFile
     * and the three conflict locations only feed the dialog.
     */
    final RepositoryLocation resultFile;

    final StatusResolver wcAccess;
    final ConflictResolutionJob job;

    ConflictMergeLauncher(ConflictResolutionJob conflictResolutionJob, boolean isConflicted, RepositoryLocation localFile, RepositoryLocation baseFile, RepositoryLocation theirsFile, RepositoryLocation mineFile, RepositoryLocation resultFile, StatusResolver wcAccess) {
        this.job = conflictResolutionJob;
        this.isConflicted = isConflicted;
        this.localFile = localFile;
        this.baseFile = baseFile;
        this.theirsFile = theirsFile;
        this.mineFile = mineFile;
        this.resultFile = resultFile;
        this.wcAccess = wcAccess;
    }

    public void run() {
        final ConflictFileChoiceDialog dialog = new ConflictFileChoiceDialog(isConflicted, localFile, baseFile, theirsFile, mineFile, job.parentShell);
        dialog.open(new ConflictResultSubmitter(this, dialog));
    }
}
