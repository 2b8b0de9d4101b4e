/*
 * Browser action that makes the model show every revision, not only mergeable ones.
 */
package talvatra;

class ShowAllAction extends Action {
    final MergeRevisionsModel model;

    ShowAllAction(MergeRevisionsModel model) {
        this.model = model;
    }

    @Override
    protected void run() {
        model.setMergableOnly(false);
    }
}
