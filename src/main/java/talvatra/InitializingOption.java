package talvatra;

/**
 * Action with an empty description that reloads the controller, not just refreshing it.
 */
final class InitializingOption extends Action {

    private final BranchViewController controller;
    /**
     * Set by the first run, after which the view keeps the removed tags and branches.
     */
    private boolean initialized;

    public InitializingOption(final BranchViewController controller) {
        this.controller = controller;
        setEnabled(true);
        setText(TagBrowserStrings.getRemovedTagsAndBranchesTitle());
        setDescription("");
    }

    public boolean isInitialized() {
        return initialized;
    }

    @Override
    protected void run() {
        initialized = true;
        controller.reload(true);
    }
}
