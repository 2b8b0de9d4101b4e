/*
 * Applies the path stored by ChangeTreeView.setCurrentPath to the collector when its delay
 * expires.
 */
package talvatra;

class PendingPathTimer extends DelayedTask {
    final ChangeTreeView owner;

    PendingPathTimer(ChangeTreeView changeView, int delay, boolean repeat) {
        super(delay, repeat);
        this.owner = changeView;
    }

    @Override
    protected void execute() {
        String path;
        // Reading and clearing under the same lock as setCurrentPath means a newer path is never
        // cleared unread.
        synchronized (this.owner) {
            path = this.owner.pendingPath;
            this.owner.pendingPath = null;
        }
        if (path != null) {
            this.owner.collector.setCurrentPath(path);
        }
    }
}
