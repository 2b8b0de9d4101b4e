package talvatra;

class OwnerTask extends ConfirmAction {
    final BrowserListPanel task;

	final RepositoryBrowserWindow owner;

    OwnerTask(RepositoryBrowserWindow owner, BrowserListPanel task) {
        this.owner = owner;
        this.task = task;
    }

    /**
     * Opens the panel's current selection in the owner window, with no tool window given.
     */
    @Override
    protected void onPrimary() {
        this.owner.openNode(this.task.getSelection(), (ToolWindow)null);
    }
}
