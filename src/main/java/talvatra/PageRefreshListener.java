/*
 * Passes each branch view change to the browse page, so it re-checks its selection and button
 * state.
 */
package talvatra;

class PageRefreshListener implements BranchChangeListener {

    final BrowseTagBranchPage page;

    PageRefreshListener(final BrowseTagBranchPage browseTagBranchPage) {
        this.page = browseTagBranchPage;
    }

    public void onChanged() {
        page.updateSelection();
    }
}
