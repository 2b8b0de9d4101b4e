/*
 * On the primary choice, stores the value captured by EncodingDialog as the connection's path;
 * that value is still null if the dialog never captured it.
 */
package talvatra;

class EncodingApplyTask extends PrimaryChoiceListener {

    final EncodingDialog dialog;
    final EncodingAction action;

    EncodingApplyTask(final EncodingAction action, final EncodingDialog dialog) {
        super();
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    protected void onPrimary() {
        action.connection.setPath(dialog.getSelectedEncoding());
    }

}
