package talvatra;

/**
 * Source content changes reload only the change list.
 */
class ChangeListReloader implements ViewRefreshListener {
    final ChangesView owner;

    ChangeListReloader(ChangesView owner) {
        this.owner = owner;
    }

    public void refresh() {
        // The load is scheduled before the view updates, so the update runs with the load already
        // pending.
        owner.scheduleChangesLoad();
        owner.updateView();
    }
}
