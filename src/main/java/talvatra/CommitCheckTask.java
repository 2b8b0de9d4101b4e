/*
 * Opens the commit dialog when the user confirms the tag warning with the primary button.
 */
package talvatra;

class CommitCheckTask extends PrimaryChoiceListener {
    final DialogHost parent;
    final CommitResultHandler owner;

    CommitCheckTask(CommitResultHandler owner, DialogHost parent) {
        this.owner = owner;
        this.parent = parent;
    }

    @Override
    protected void onPrimary() {
        owner.commitNow(parent);
    }
}
