/*
 * Browser action that makes the model show only the revisions it found mergeable.
 */
package talvatra;

class ShowMergableAction extends Action {
    final MergeRevisionsModel model;

    ShowMergableAction(MergeRevisionsModel model) {
        this.model = model;
    }

    @Override
    protected void run() {
        model.setMergableOnly(true);
    }
}
