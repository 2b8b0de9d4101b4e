package talvatra;

class OwnerTask extends PrimaryChoiceListener {
    final BrowserListPanel task;

	final RepositoryBrowserWindow owner;

    OwnerTask(RepositoryBrowserWindow owner, BrowserListPanel task) {
        this.owner = owner;
        this.task = task;
    }

    /**
     * Opens the panel's current selection in the owner window, with no revision given.
     */
    @Override
    protected void onPrimary() {
        this.owner.openNode(this.task.getSelection(), (Long)null);
    }
}
