package talvatra;

/**
 * Re-evaluates the page's button state after each controller refresh.
 */
class PageRefreshListener implements RefreshListener {

    final BrowseTagBranchPage page;

    PageRefreshListener(final BrowseTagBranchPage browseTagBranchPage) {
        this.page = browseTagBranchPage;
    }

    public void onRefresh() {
        page.updateSelection();
    }
}
