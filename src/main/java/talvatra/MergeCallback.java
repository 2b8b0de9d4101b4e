/*
 * Continuation for the layout dialog. Both accept and finish call performMerge with the stored
 * status, so the TagBranchLayout is only null-checked. The Object overload casts and then
 * delegates to the typed accept.
 */
package talvatra;

class MergeCallback implements FinishableSink {
    final AbstractStatus status;
    final MergeAction action;

    MergeCallback(final MergeAction action, final AbstractStatus status) {
        this.action = action;
        this.status = status;
    }

    public void accept(final TagBranchLayout tagBranchLayout) {
        if (tagBranchLayout == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        this.action.performMerge(this.status);
    }

    @Override
    public void finish() {
        this.action.performMerge(this.status);
    }

    public void accept(final Object o) {
        this.accept((TagBranchLayout) o);
    }
}
