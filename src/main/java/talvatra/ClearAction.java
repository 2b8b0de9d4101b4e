package talvatra;

/**
 * Removes the shortcut from the page's accelerator field.
 */
class ClearAction extends Action {
    final OpenCommandPage owner;

    ClearAction(OpenCommandPage owner, String text) {
        super(text);
        this.owner = owner;
        finishInit();
    }

    /**
     * The page's accelerator field is read when the action runs, not when it is built.
     */
    @Override
    protected void execute() {
        owner.accelerator.setKeyStroke(null);
    }
}
