/*
 * Final step of a change view, run on the SWT thread by onFinished: unless the tree is disposed,
 * it rebuilds the tree once more, finishes the collector with the given text, stops the refresher
 * and reports not busy.
 */
package talvatra;

class ChangeViewRefreshRunnable implements Runnable {
    final String path;
    final boolean keepState;
    final ChangeTreeView owner;

    ChangeViewRefreshRunnable(ChangeTreeView changeView, String path, boolean keepState) {
        this.owner = changeView;
        this.path = path;
        this.keepState = keepState;
    }

    @Override
    public void run() {
        if (this.owner.tree.isDisposed()) {
            return;
        }
        new ChangeTreeUpdater(this.owner.collector, this.owner.tree).update();
        this.owner.collector.finish(this.path, !this.keepState);
        if (this.owner.refresher != null) {
            this.owner.refresher.setCurrent(null);
            this.owner.refresher = null;
        }
        this.owner.busyListener.onBusyChanged(false);
    }
}
