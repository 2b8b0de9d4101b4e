/*
 * Primary-choice handler of the non-empty folder confirmation; it passes the node on to the trunk
 * check.
 */
package talvatra;

class ShowMergeTask extends PrimaryChoiceListener {
    final PathNode result;
    final ProjectMergePage page;

    ShowMergeTask(ProjectMergePage page, PathNode lo) {
        this.page = page;
        this.result = lo;
    }

    @Override
    protected void onPrimary() {
        page.confirmAndFinish(result);
    }

}
