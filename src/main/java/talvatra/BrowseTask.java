/*
 * Handles the primary choice of a layout dialog by storing the target layout on the action's entry
 * and telling the connection that it changed.
 */
package talvatra;

class BrowseTask extends PrimaryChoiceListener {

    final TagBranchLayoutDialog job;
    final TagBranchLayout target;
    final TagBranchLayoutAction action;

    BrowseTask(final TagBranchLayoutAction action, final TagBranchLayoutDialog job, final TagBranchLayout target) {
        super();
        this.action = action;
        this.job = job;
        this.target = target;
    }

    @Override
    protected void onPrimary() {
        // The default is set before the layout is added, and the change notice fires only after
        // both updates.
        if(job.isDefaultSelected()) {
            action.entry.setDefaultLayout(target);
        }

        action.entry.addLayout(target);
        action.context.getConnection().notifyChanged();
    }

}
