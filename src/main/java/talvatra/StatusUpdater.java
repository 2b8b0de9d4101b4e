package talvatra;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Takes the states that clients send and commits the store's changes. While a client's update is
 * open, commits wait for its end, so readers never see half of it.
 */
public final class StatusUpdater {
    private static final Logger3 LOG = LoggerFactory3.getLogger("statuscache.updater");

    public StatusUpdater(final StatusStore store, final StatusNotifier notifier, final CachePreferences preferences,
                         final StatusDirectoryScanner scanner) {
        this.store = store;
    }

    /**
     * Each beginUpdate needs a matching endUpdate. Commits are held back while the count is above
     * zero.
     */
    public synchronized void beginUpdate() {
        ++openUpdates;
    }

    public synchronized void endUpdate() {
        // The count never drops below zero, so an extra endUpdate still reaches the flush.
        if (openUpdates > 0) {
            --openUpdates;
        }
        // This commits only when the last open update has ended.
        flush();
    }

    public Revision open(final File root, final boolean recursive) {
        LOG.debug("Update of " + root + " (recursive=" + recursive + ") opened.");
        return store.nextRevision();
    }

    public void update(final Revision revision, final List statuses) throws IOException {
        store.update(revision, statuses);
    }

    /**
     * The states below root that the update did not send are dropped.
     */
    public void close(final File root, final boolean recursive, final Revision revision) {
        // The states are invalidated before the flush, so a commit made here already leaves out
        // the unsent states.
        store.invalidate(revision, root, recursive);
        flush();
    }

    /**
     * While any update is open, this does nothing and the commit waits for endUpdate.
     */
    public synchronized void flush() {
        if (openUpdates == 0) {
            store.commit();
        }
    }

    private final StatusStore store;
    private int openUpdates;
}
