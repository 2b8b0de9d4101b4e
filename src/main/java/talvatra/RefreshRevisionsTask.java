/*
 * Runs on the SWT thread: drops the result if the browser's current page is done, otherwise
 * installs the revisions and refreshes the page.
 */
package talvatra;

import java.util.List;

class RefreshRevisionsTask implements Runnable {
    final List revisions;
    final MergeRevisionsModel model;

    RefreshRevisionsTask(MergeRevisionsModel model, List revisions) {
        this.model = model;
        this.revisions = revisions;
    }

    public void run() {
        if (model.browser.isCurrentPageDone()) {
            return;
        }
        model.revisions = revisions;
        model.browser.refreshPage();
    }
}
