package talvatra;

/**
 * Holds the page only to forward refreshes and keeps no state of its own.
 */
class MergePageRefreshListener implements RefreshCallback {
    final ProjectMergePage page;

    MergePageRefreshListener(ProjectMergePage page) {
        this.page = page;
    }

    /**
     * Re-evaluates the merge page whenever the repository browser refreshes.
     */
    public void refresh() {
        page.refreshPanel();
    }

}
