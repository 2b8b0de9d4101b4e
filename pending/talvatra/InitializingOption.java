package talvatra;

/**
 * Action with an empty description that reloads the controller, not just refreshing it.
 */
final class InitializingOption extends Action {

    private final BranchTreeController controller;

    public InitializingOption(final BranchTreeController controller) {
        this.controller = controller;
        setEnabled(true);
        setText(TagBrowserStrings.getRemovedTagsAndBranchesTitle());
        setDescription("");
    }

    @Override
    protected void run() {
        controller.reload();
    }
}
