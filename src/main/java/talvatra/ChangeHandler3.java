package talvatra;

/**
 * Source content changes reload only the change list.
 */
class ChangeHandler3 implements Refreshable2 {
    final ChangesView owner;

    ChangeHandler3(ChangesView owner) {
        this.owner = owner;
    }

    public void refresh() {
        owner.scheduleChangesLoad();
        owner.updateView();
    }
}
