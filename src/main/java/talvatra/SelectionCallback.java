/*
 * When the browse page's primary choice is made, passes the page's result to the dialog through
 * applySelection, which fills its text field.
 */
package talvatra;

class SelectionCallback extends PrimaryChoiceListener {

    final BrowseTagBranchPage page;
    final BranchTagBrowseDialog dialog;

    SelectionCallback(final BranchTagBrowseDialog dialog, final BrowseTagBranchPage browsePage) {
        this.dialog = dialog;
        this.page = browsePage;
    }

    @Override
    protected void onPrimary() {
        dialog.applySelection(page.getResult());
    }
}
