/*
 * On the options dialog's primary button, reads the chosen scope URL and its report-children flag.
 * It passes both as one Pair to the result sink of the choice callback.
 */
package talvatra;

class RevisionGraphFinishCallback extends PrimaryChoiceListener {
    final RevisionGraphOptionsDialog dialog;

    final RevisionGraphChoiceCallback parent;
    RevisionGraphFinishCallback(RevisionGraphChoiceCallback choiceCallback, RevisionGraphOptionsDialog dialog) {
        this.parent = choiceCallback;
        this.dialog = dialog;
    }

    @Override
    protected void onPrimary() {
        RepositoryUrl target = this.dialog.getSelectedScope();
        boolean includeChildren = this.dialog.isReportChildren();
        this.parent.callback.accept(new Pair(target, includeChildren));
    }
}
