package talvatra;

/**
 * Removes the confirmed layout and refreshes the connection view.
 */
class RemoveTask2 extends PrimaryChoiceListener {

    final TagBranchLayout target;
    final RemoveAction action;

    RemoveTask2(final RemoveAction action, final TagBranchLayout target) {
        super();
        this.action = action;
        this.target = target;
    }

    @Override
    protected void onPrimary() {
        action.entry.removeLayout(target);
        // Refresh after removal so the browser stops showing the layout.
        action.context.getConnection().notifyChanged();
    }

}
