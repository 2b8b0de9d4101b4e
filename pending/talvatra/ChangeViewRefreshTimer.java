/*
 * Rebuilds the change tree from the collector when the delay set by ChangeTreeView expires, and
 * does nothing once the tree is disposed.
 */
package talvatra;

class ChangeViewRefreshTimer extends DelayedTask {
    final ChangeTreeView owner;

    ChangeViewRefreshTimer(ChangeTreeView changeView, int delay, boolean repeat) {
        super(delay, repeat);
        this.owner = changeView;
    }

    @Override
    protected void execute() {
        if (this.owner.tree.isDisposed()) {
            return;
        }
        new ChangeTreeUpdater(this.owner.collector, this.owner.tree).update();
    }
}
