/*
 * On confirm, closes the preview dialog first, then runs the merge selection in the source target
 * context under the Merge view spec.
 */
package talvatra;

class MergeConfirmAction extends DialogConfirmHandler {
    final MergePreviewAction action;

    MergeConfirmAction(final MergePreviewAction action) {
        this.action = action;
    }

    @Override
    protected void onConfirm() {
        this.action.dialog.close();
        CommandExecution.execute(this.action.sourceTarget, this.action.mergeSelection, MergePreviewAction.getMergeName());
    }
}
