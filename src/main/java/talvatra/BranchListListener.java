/*
 * Forwards each branch-change notification from the source to its provider, which then refreshes
 * its list.
 */
package talvatra;

class BranchListListener implements BranchChangeListener {
    final BranchListProvider owner;

    BranchListListener(BranchListProvider owner) {
        this.owner = owner;
    }

    public void onChanged() {
        this.owner.refreshList();
    }
}
