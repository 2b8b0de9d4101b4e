/*
 * Receives fetched log entries one at a time and turns each into a node. Nodes older than the
 * anchor are appended to the shared list, and each append triggers the AnchorCheckTask. Throwing
 * SVNCancelException stops the fetch.
 */
package talvatra;

import java.util.List;

import org.tmatesoft.svn.core.SVNCancelException;

class ContinueLogHandler extends LogEntryBuilder {
    private int counter = 0;
    final ApplyOptions monitor;
    final ThrottledTask timer;
    final boolean[] abortFlags;
    final LogNodeBuilder collector;
    final LogNode target;
    final List found;
    final ContinueLogAction owner;

    ContinueLogHandler(ContinueLogAction owner, RepositoryUrl rootPath, ApplyOptions monitor,
                              ThrottledTask timer, boolean[] abortFlags,
                              LogNodeBuilder collector, LogNode target, List found) {
        super(rootPath);

        this.owner = owner;
        this.monitor = monitor;
        this.timer = timer;
        this.abortFlags = abortFlags;
        this.collector = collector;
        this.target = target;
        this.found = found;
    }

    protected void publish(List items) throws SVNCancelException {
        if (monitor.isCancelled())
            throw new SVNCancelException();

        // The old counter value must exceed 100, so the flush and abort check happen on every
        // 102nd call, after which counting restarts from 0.
        if (counter++ > 100) {
            counter = 0;
            timer.flush();

            if (abortFlags[0])
                throw new SVNCancelException();
        }

        RevisionProperties props = (RevisionProperties) items.get(0);
        // The collector is updated even for entries that are then skipped.
        collector.setRootEntry(props);

        // Example: with an anchor at revision 500, an entry at 500 or higher returns here and one
        // at 499 is kept.
        if (props.getRevision() >= target.getEntry().getRevision()) {
            // skip entries that are not older than the anchor revision
            return;
        }

        if (owner.view.getPanel().isTreeDisposed())
            throw new SVNCancelException();
        synchronized (found) {
            found.add(collector.getRoot());
        }
        timer.trigger();
    }
}
