/*
 * Confirm handler for the merge page. It builds the revision range merge from the page, assembles
 * a ServiceContext from the owning action's collaborators, and calls MergeAction.runMerge.
 */
package talvatra;

class MergeExecuteTask extends DialogConfirmHandler {
    final MergeFromBranchPage mergeTask;
    final AbstractStatus mergeSource;
    final DialogHost mergeProgress;
    final MergeAction owner;

    MergeExecuteTask(final MergeAction owner, final MergeFromBranchPage mergeTask, final AbstractStatus mergeSource, final DialogHost mergeProgress) {
        this.owner = owner;
        this.mergeTask = mergeTask;
        this.mergeSource = mergeSource;
        this.mergeProgress = mergeProgress;
    }

    @Override
    protected void onConfirm() {
        final RevisionRangeMerge merge = this.mergeTask.createMergeOperation(this.mergeSource, this.mergeProgress);
        final ServiceContext serviceContext = new ServiceContext(this.owner.context, this.mergeSource.createNode(), this.mergeSource.getNode(), this.owner.projectContext, this.owner.repository, this.owner.context.getJobManager(), this.owner.context.getViewModel(), this.owner.mergeOptions, this.owner.context.getSettings(), this.owner.mergeOptionsStore, new LayoutLabelFinder(this.owner.context), this.owner.mergeFactory, this.owner.context.getPanel());
        // Takes the dry-run path when replace is enabled or the merge has options. Example:
        // replace off and getOptions() null give a direct merge.
        MergeAction.runMerge(merge, this.mergeTask.isReplaceEnabled() || merge.getOptions() != null, this.mergeTask.isReplaceEnabled(), this.owner.context, serviceContext);
    }
}
