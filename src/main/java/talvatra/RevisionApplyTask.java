/*
 * On the primary choice, copies the revision captured by RevisionDialog onto the connection; that
 * value is null if the dialog never captured one.
 */
package talvatra;

class RevisionApplyTask extends PrimaryChoiceListener {

    final RevisionDialog dialog;
    final RevisionAction action;

    RevisionApplyTask(final RevisionAction action, final RevisionDialog dialog) {
        super();
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    protected void onPrimary() {
        action.connection.setRevision(dialog.getRevision());
    }

}
