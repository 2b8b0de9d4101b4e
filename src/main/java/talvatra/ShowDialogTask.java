/*
 * Primary-choice handler of the non-trunk confirmation; it finishes the merge page with the node
 * it was given.
 */
package talvatra;

class ShowDialogTask extends PrimaryChoiceListener {
    final PathNode result;
    final ProjectMergePage page;

    ShowDialogTask(ProjectMergePage page, PathNode lo) {
        this.page = page;
        this.result = lo;
    }

    @Override
    protected void onPrimary() {
        page.finishWith(result);
    }

}
