/*
 * Throttled task that copies the node list gathered during a log fetch into the model, and sets
 * the shared abort flag once the view needs no more entries.
 */
package talvatra;

import java.util.List;

class AnchorCheckTask extends ThrottledTask {
    final List items;
    final LogModel model;
    final boolean[] flags;
    final ContinueLogAction owner;

    AnchorCheckTask(ContinueLogAction owner, int timeout, boolean eager,
                    List items, LogModel model, boolean[] flags) {
        super(timeout, eager);

        this.owner = owner;
        this.items = items;
        this.model = model;
        this.flags = flags;
    }


    protected void run() {
        if (owner.view.getPanel().isTreeDisposed())
            return;

        // Locks the same list that ContinueLogHandler appends to, so no node is added while the
        // model reads it.
        synchronized (items) {
            model.loadEntries(items, null);
        }

		/* request abort once the view needs no more entries */
        flags[0] |= !ContinueLogAction.canContinue(owner.view);
    }
}
