package talvatra;

import java.io.File;
import java.io.IOException;

/**
 * Turns file changes and refresh requests into scans: a high-priority refresh thread for what
 * clients ask for, a low-priority one for what the file monitor reports.
 */
public final class StatusNotifier implements RefreshObserver {
    private static final Logger3 LOG = LoggerFactory3.getLogger("statuscache.notifier");
    /**
     * Slashes on both sides match only a whole path segment, so a folder whose name merely
     * contains the admin name does not count.
     */
    private static final String ADMIN_DIR_SEGMENT = "/" + CommandServer.ADMIN_DIR_NAME + "/";

    public StatusNotifier(final StatusStore store, final StatusDirectoryScanner scanner) {
        this.store = store;
        highPriority = new RefreshThread(true, store, scanner);
        lowPriority = new RefreshThread(false, store, scanner);
    }

    public void initialize() {
        // Listeners are added before the threads start, so no refresh can finish before this
        // object gets onRefreshed.
        CacheFlusher.register(store);
        highPriority.addListener(this);
        lowPriority.addListener(this);
        highPriority.start();
        lowPriority.start();
    }

    /**
     * A change inside a working copy's admin folder may touch any file of it, so the whole working
     * copy is refreshed; any other change refreshes the folder holding the file.
     */
    public void notifyChanged(final WorkingFile wf) {
        final String path = wf.getAbsolutePath();
        final int adminIndex = path.indexOf(ADMIN_DIR_SEGMENT);
        final ScanTarget target;
        if (adminIndex >= 0) {
            // The cut keeps the slash before the admin folder. With "/wc/" in front, adminIndex is
            // 3 and substring(0, 4) gives "/wc/", the working copy folder, which is scanned
            // recursively.
            target = new ScanTarget(WorkingFile.of(path.substring(0, adminIndex + 1)), true);
        }
        else {
            final WorkingFile parent = wf.getParent();
            if (parent == null) {
                // A file without a parent folder has nothing to scan.
                return;
            }
            target = new ScanTarget(parent, false);
        }

        lowPriority.degradeTargets(target.getWorkingFile());
        lowPriority.enqueue(target);
    }

    /**
     * A clean refresh first forgets the states below the folder; an asynchronous one only queues
     * the folder.
     */
    public void refresh(final File folder, final boolean recursive, final boolean clean, final boolean async) throws IOException {
        if (clean) {
            // Committed at once, so the forgotten states are gone before the scan below is queued
            // or run.
            store.invalidate(store.nextRevision(), folder, recursive);
            store.commit();
        }

        final ScanTarget target = new ScanTarget(WorkingFile.of(folder.getAbsoluteFile()), recursive);
        if (async) {
            highPriority.enqueue(target);
        }
        else {
            highPriority.refresh(target);
        }
    }

    /**
     * Queues a refresh of the file's folder and waits until the file or its folder has a state or
     * the timeout passes; returns null when the file has none then.
     */
    public WorkingCopyStatus awaitStatus(final WorkingFile wf, final long timeoutMillis) {
        WorkingCopyStatus status = store.getStatus(wf);
        if (status != null) {
            return status;
        }

        // A directory refreshes itself; a file refreshes its parent folder.
        final WorkingFile folder = wf.getFile().isDirectory() ? wf : wf.getParent();
        if (folder == null) {
            return null;
        }

        highPriority.enqueue(new ScanTarget(folder, false));
        // A folder with a state may be known only as its parent's child entry, its own files not
        // scanned yet: it is scanned now, and a file still without a state then has none.
        if (folder != wf && store.getStatus(folder) != null) {
            try {
                highPriority.refresh(new ScanTarget(folder, false));
            }
            catch (IOException e) {
                return null;
            }
            return store.getStatus(wf);
        }
        final long end = System.currentTimeMillis() + timeoutMillis;
        // wait needs this object's monitor, and onRefreshed wakes the loop after every refresh.
        // The loop checks the store again because a wake-up does not mean the state has arrived.
        synchronized (this) {
            // When only the folder gains a state, status is still null and null is returned.
            while ((status = store.getStatus(wf)) == null && (folder == wf || store.getStatus(folder) == null)) {
                // The time left is recomputed on each pass, so early wake-ups never stretch the
                // total wait beyond timeoutMillis.
                final long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    LOG.debug("No state for " + wf + " yet.");
                    return null;
                }
                try {
                    wait(left);
                }
                catch (InterruptedException e) {
                    // An interrupt ends the wait without a state.
                    return null;
                }
            }
        }
        return status;
    }

    public synchronized void onRefreshed() {
        notifyAll();
    }

    private final StatusStore store;
    private final RefreshThread highPriority;
    private final RefreshThread lowPriority;
}
