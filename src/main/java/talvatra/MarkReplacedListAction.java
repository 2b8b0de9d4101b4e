/*
 * On confirm, passes the list selection's items to MarkReplacedAction.markReplaced.
 */
package talvatra;

class MarkReplacedListAction extends DialogConfirmHandler {
    final ListSelection selection;
    final MarkReplacedAction action;

    MarkReplacedListAction(final MarkReplacedAction action, final ListSelection selection) {
        this.action = action;
        this.selection = selection;
    }

    @Override
    protected void onConfirm() {
        this.action.markReplaced(this.selection.getItems());
    }
}
