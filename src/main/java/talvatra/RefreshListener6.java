package talvatra;

class RefreshListener6 implements RefreshCallback {
    final ProjectMergePage page;

    RefreshListener6(ProjectMergePage page) {
        this.page = page;
    }

    /**
     * Re-evaluates the merge page whenever the repository browser refreshes.
     */
    public void refresh() {
        page.refreshPanel();
    }

}
