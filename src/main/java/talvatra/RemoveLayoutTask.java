package talvatra;

/**
 * Removes the confirmed layout and refreshes the connection view.
 */
class RemoveLayoutTask extends PrimaryChoiceListener {

    final TagBranchLayout target;
    final RemoveAction action;

    RemoveLayoutTask(final RemoveAction action, final TagBranchLayout target) {
        super();
        this.action = action;
        this.target = target;
    }

    @Override
    protected void onPrimary() {
        // Runs only when the primary choice is taken; any other choice leaves the layout in place.
        action.entry.removeLayout(target);
        // Refresh after removal so the browser stops showing the layout.
        action.context.getConnection().notifyChanged();
    }

}
