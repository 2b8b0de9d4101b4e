/*
 * Runnable that passes the stored paths to the owner's commitItems, with null as the second
 * argument.
 */
package talvatra;

import java.util.List;

class DeferredRefresh implements Runnable {
    final List paths;
    final CommitAction owner;

    DeferredRefresh(final CommitAction owner, final List paths) {
        this.owner = owner;
        this.paths = paths;
    }

    public void run() {
        this.owner.commitItems(this.paths, null);
    }
}
