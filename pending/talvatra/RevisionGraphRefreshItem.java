package talvatra;

/**
 * Checkable action whose checked state follows mergeContext.isEnabled().
 */
final class RevisionGraphRefreshItem extends Action {
    private final MergeContext mergeContext;

    public RevisionGraphRefreshItem(MergeContext mergeContext) {
        if (mergeContext == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        this.setEnabled(true);
        this.mergeContext = mergeContext;
        // The listener keeps the checked state in step with later model changes; the call below
        // sets the initial state.
        mergeContext.addListener(new ModelChangeListener(this));
        this.updateFromModel();
    }

    @Override
    protected void onUpdate() {
        this.mergeContext.refresh();
    }

    final void updateFromModel() {
        this.setChecked(this.mergeContext.isEnabled());
    }
}
