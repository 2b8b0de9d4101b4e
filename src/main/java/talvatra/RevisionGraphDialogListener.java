/*
 * Turns the answer to the include-children question into a scope with no URL. OK gives
 * include-children false, so the graph is limited to the directory; No gives true.
 */
package talvatra;

class RevisionGraphDialogListener extends ConfirmChoiceListener {
    final RevisionGraphChoiceCallback parent;
    RevisionGraphDialogListener(RevisionGraphChoiceCallback choiceCallback) {
        parent = choiceCallback;
    }
    @Override
    protected void onOk() {
        this.parent.callback.accept(new Pair(null, false));
    }

    @Override
    protected void onNo() {
        this.parent.callback.accept(new Pair(null, true));
    }
}
