/*
 * Opens the built-in conflict solver for a merge model that ConflictResolutionJob has already
 * built. It wires the dialog to the job's session services, to a handler that marks the file
 * resolved, and to a writer targeting the working-copy file.
 */
package talvatra;

import com.miratra.app.gui.ParentShell;

class ConflictViewLauncher implements Runnable {

    final RepositoryLocation file;
    final UiSettings session;
    final PatchOutputFactory workingCopyMergeInput;
    final String title;
    final MergeModel mergeModel;
    final ConflictFiles mergeInput;
    final SaveTarget mergeView;
    final ConflictResolutionJob job;

    ConflictViewLauncher(ConflictResolutionJob conflictResolutionJob, RepositoryLocation file, UiSettings session, PatchOutputFactory workingCopyMergeInput, String title, MergeModel mergeModel, ConflictFiles mergeInput, SaveTarget mergeView) {
        this.job = conflictResolutionJob;
        this.file = file;
        this.session = session;
        this.workingCopyMergeInput = workingCopyMergeInput;
        this.title = title;
        this.mergeModel = mergeModel;
        this.mergeInput = mergeInput;
        this.mergeView = mergeView;
    }

    public void run() {
        final RichDisplayHost diffFactory = job.context.getDiffFactory();
        // MarkResolvedHandler runs a resolve with the MERGED choice only when the repository is
        // ready, and runs the confirmed action either way. diffFactory fills two slots.
        final ConflictSolverContext context = new ConflictSolverContext(
                        new ConflictMarkerParser(),
                        new MarkResolvedHandler(job.repository, file),
                        job.context.getFileSource(),
                        job.context.getTreeStore().getConflictSolverActions(),
                        job.context.getStatusCache().getConflictSolverAccelerators(),
                        session.getConflictSolverSettings(),
                        diffFactory,
                        diffFactory);

        final FileContentWriter writer = new FileContentWriter(file, job.repository.getEventBus(), workingCopyMergeInput, ViewMode.DEFAULT);
        // The dialog is parented on a new ParentShell, not on the job's parentShell.
        final ConflictSolverDialog dialog = ReloadingConflictSolverDialog.createDialog(title, context,
                new ParentShell(), job.context.getNodeSource(), job.options);

        // Titles are passed in the order of the panes: left (mine), merged, right (theirs).
        dialog.setContent(mergeModel, mergeInput.getMineTitle(), mergeInput.getMergedTitle(), mergeInput.getTheirsTitle(), writer, mergeView);
    }
}
