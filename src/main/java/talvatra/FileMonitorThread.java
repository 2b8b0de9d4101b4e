/*
 * Collects file-change events from the file monitor and applies them to the status store on its
 * own thread. onFileEvent stamps each event with the next revision and puts it into a path-keyed
 * queue. runTask takes one entry at a time, updates the store, flushes the updater, notifies
 * listeners and restarts a timer whose action saves the store through flushDatabase. Static
 * counters of queued and processed events, guarded by MONITOR_LOCK, feed CommandServer.describe.
 */
package talvatra;

import java.io.IOException;

import com.miratra.sc.filemonitor.FileEvent;
import com.miratra.sc.filemonitor.FileEventListener;
import org.tmatesoft.svn.core.internal.wc.SVNFileUtil;

final class FileMonitorThread extends BackgroundTask implements FileEventListener {
    private static final Logger3 LOG = LoggerFactory3.getLogger("statuscache.filemonitor");
    private static final String ADMIN_DIR_PREFIX = SVNFileUtil.getAdminDirectoryName() + '/';
    private static final String LOCK_DIR_PREFIX = SVNFileUtil.getAdminDirectoryName() + "/lock/";
    private static final String TMP_DIR = SVNFileUtil.getAdminDirectoryName() + "/tmp";
    /**
     * Guards both counters, and waiters on it are woken after each processed event.
     */
    public static final Object MONITOR_LOCK = new Object();

    private static long eventsQueued;
    private static long eventsProcessed;

    public static long getQueuedCount() {
        synchronized (MONITOR_LOCK) {
            return eventsQueued;
        }
    }

    public static long getProcessedCount() {
        synchronized (MONITOR_LOCK) {
            return eventsProcessed;
        }
    }


    public FileMonitorThread(final StatusStore store, final SequenceCounter eventSource,
                             final StatusUpdater updater, final StatusNotifier notifier) {
        super("File Monitor");
        this.store = store;
        this.eventSource = eventSource;
        this.updater = updater;
        this.notifier = notifier;
        flushTimer = new FlushTimer(this, false);
        flushTimer.start();
    }

    public void onFileEvent(final FileEvent event) {
        synchronized (MONITOR_LOCK) {
            ++eventsQueued;
        }

        // The revision is drawn when the event arrives, before the queue lock is taken, not when
        // the event is later processed.
        final Revision revision = eventSource.next();
        synchronized (pendingQueue) {
            pendingQueue.put(WorkingFile.of(event.getFile()), revision);
            pendingQueue.notifyAll();
        }
    }

    @Override
    protected void runTask() {
        while (true) {
            WorkingFile wf;
            Revision revision;
            synchronized (pendingQueue) {
                while (pendingQueue.isEmpty()) {
                    ThreadUtils.waitOn(pendingQueue);
                }

                // Takes the first entry from a copy and removes it, then releases the lock so new
                // events can be queued while the store is updated.
                wf = pendingQueue.copyEntries().iterator().next();
                revision = (Revision) pendingQueue.remove(wf);
            }

            if (wf != null && !isIgnored(wf)) {
                try {
                    store.update(wf, revision);
                    updater.flush();
                    notifier.notifyChanged(wf);

                    // Restarts the flush timer after each successful update; FlushTimer then calls
                    // flushDatabase to save the store.
                    flushTimer.restart();
                }
                catch (IOException e) {
                    LOG.error(e.getMessage(), e);
                }

                // Only entries that are not ignored are counted, so an ignored event shows up in
                // the queued count only.
                synchronized (MONITOR_LOCK) {
                    ++eventsProcessed;
                    MONITOR_LOCK.notifyAll();
                }
            }
        }
    }

    final void flushDatabase() {
        try {
            LOG.debug("Flushing database");
            store.save();
        }
        catch (IOException e) {
            LOG.error(e.getMessage(), e);
        }
    }

    // Changes inside the SVN admin area's temporary and lock folders are not relevant.
    private boolean isIgnored(final WorkingFile wf) {
        final String path = wf.getAbsolutePath();
        // With <admin> as the admin directory name, any path containing <admin>/tmp, or ending in
        // <admin>/ or <admin>/lock/, is skipped.
        return path.contains(TMP_DIR) || path.endsWith(ADMIN_DIR_PREFIX) || path.endsWith(LOCK_DIR_PREFIX);
    }

    private final SequenceCounter eventSource;
    private final StatusStore store;
    private final StatusUpdater updater;
    private final StatusNotifier notifier;
    private final PathValueMap pendingQueue = new PathValueMap();

    private final DelayedAction flushTimer;
}
