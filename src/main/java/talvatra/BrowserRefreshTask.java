/*
 * Refreshes the browser's tree view when run, unless the tree view reports that it is busy.
 */
package talvatra;

class BrowserRefreshTask implements Runnable {
    final RepositoryBrowser browser;

    BrowserRefreshTask(RepositoryBrowser browser) {
        this.browser = browser;
    }

    public void run() {
        if (browser.treeView.isBusy())
            return;
        browser.treeView.refresh();
    }
}
