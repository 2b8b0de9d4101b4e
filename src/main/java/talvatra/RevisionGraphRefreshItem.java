/*
 * Keeps its checked state in step with whether the merge context's list view is active. When the
 * item is updated, it switches the context to the list view.
 */
package talvatra;

/**
 * Checkable action for branch coloring; checked while the list renderer is active.
 */
final class RevisionGraphRefreshItem extends Action {
    private final MergeContext mergeContext;

    public RevisionGraphRefreshItem(MergeContext mergeContext) {
        if (mergeContext == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // Enabled from the start. The state is read from the model once here, and the listener
        // registered just before is given this item.
        this.setEnabled(true);
        this.mergeContext = mergeContext;
        mergeContext.addChangeListener(new ModelChangeListener(this));
        this.updateFromModel();
    }

    @Override
    protected void onUpdate() {
        this.mergeContext.showListView();
    }

    final void updateFromModel() {
        this.setChecked(this.mergeContext.isListViewActive());
    }
}
