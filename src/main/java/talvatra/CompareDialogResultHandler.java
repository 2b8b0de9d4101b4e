/*
 * Runs when the compare dialog's primary choice is taken. It reads the dialog's PatchSpec, which
 * must be non-null by then, and registers a RevisionCompareHandler built from the owning action's
 * request, cache and result callback.
 */
package talvatra;

class CompareDialogResultHandler extends PrimaryChoiceListener {
    final CompareRevisionsDialog dialog;
    final CompareRevisionsAction owner;

    CompareDialogResultHandler(CompareRevisionsAction action, CompareRevisionsDialog dialog) {
        this.owner = action;
        this.dialog = dialog;
    }

    @Override
    protected void onPrimary() {
        PatchSpec spec = Diagnostics.checkNotNull(this.dialog.getResult());
        CommandWrapper.register(owner.request, new RevisionCompareHandler(spec, owner.resultCallback, owner.cache, owner.request.getRepositoryProvider(), owner.request.getDialogHost()));
    }
}
