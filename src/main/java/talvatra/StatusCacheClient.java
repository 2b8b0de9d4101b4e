/*
 * Talks to a running status cache server over a socket, connecting lazily: each public call first
 * tries to connect, and an IOException on the connection closes it so a later call reconnects.
 * Failed attempts are throttled to one per second. Statuses given to addStatus are batched per
 * repository UUID, read from the working-copy database, and sent whenever the UUID changes and
 * finally by flushAndStore, which then closes the update that scanFile opened.
 */
package talvatra;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.internal.wc17.db.ISVNWCDb.WCDbInfo;

public class StatusCacheClient {

    private static final Logger3 log = LoggerFactory3.getLogger("talvatra.statescache");

    /**
     * Statuses of one repository awaiting sendUpdate; emptied by scanFile and after each
     * successful send.
     */
    private final List pendingStatuses = new ArrayList();

    /**
     * Timestamp of the newest cache error already shown, so a repeated error does not reopen the
     * dialog.
     */
    private final ErrorBackoff backoffTimer;

    private final DialogHost notifier;

    /**
     * Supplies the working-copy context for UUID lookups; released at the start of flushAndStore.
     */
    private final WorkspaceLock workspace = WorkspaceLock.create();

    /**
     * A non-null socket counts as connected; connect sets it together with cacheConnection and
     * disconnect clears both.
     */
    private Socket socket;

    private CacheClient cacheConnection;

    /**
     * Milliseconds of the last connect attempt or disconnect, read by the one-second throttle.
     */
    private long lastConnectAttempt = 0L;

    public StatusCacheClient(ErrorBackoff backoffTimer, DialogHost notifier) {
        this.backoffTimer = backoffTimer;
        this.notifier = notifier;
    }

    /**
     * Null when no connection can be made; a server IOException is rethrown after disconnecting.
     */
    public List getStatuses() throws IOException {
        if (!ensureConnected()) {
            return null;
        }
        try {
            return cacheConnection.getCacheRoots();
        } catch (IOException e) {
            disconnect();
            throw e;
        }
    }

    public boolean refresh() {
        if (!ensureConnected()) {
            return false;
        }
        try {
            cacheConnection.beginUpdate();
        } catch (IOException e) {
            log.warn(e.getMessage());
            disconnect();
            return false;
        }
        return true;
    }

    public boolean scanFile(File file, boolean recursive) {
        if (!ensureConnected()) {
            return false;
        }
        // Starting a scan drops any statuses still pending from an earlier one.
        pendingStatuses.clear();
        try {
            cacheConnection.openUpdate(file, recursive);
        } catch (IOException e) {
            log.warn(e.getMessage());
            disconnect();
            return false;
        }
        return true;
    }

    public void addStatus(WorkingCopyStatus status) {
        if (!ensureConnected()) {
            return;
        }
        // A status from another repository flushes the batch first: pending [A1, A2] with UUID A
        // plus a status with UUID B sends [A1, A2] and leaves [B]. If sending fails, the batch is
        // kept and the status still appended.
        if (pendingStatuses.size() > 0) {
            WorkingCopyStatus firstPending = (WorkingCopyStatus) pendingStatuses.get(0);
            if (!getRepositoryUuid(firstPending.getFile()).equals(getRepositoryUuid(status.getFile()))) {
                try {
                    cacheConnection.sendUpdate(pendingStatuses);
                    pendingStatuses.clear();
                } catch (IOException e) {
                    log.warn(e.getMessage());
                    disconnect();
                }
            }
        }
        pendingStatuses.add(status);
    }

    /**
     * An unversioned or added file takes the UUID of its nearest parent that has one; a file
     * outside any working copy gives "".
     */
    private String getRepositoryUuid(WorkingFile file) {
        for (File f = file.toFile(); f != null; f = f.getParentFile()) {
            try {
                // A failing lookup is only logged at debug level, and the walk moves on to the
                // parent.
                String uuid = workspace.getContext().getDb().readInfo(f, WCDbInfo.InfoField.reposUuid).reposUuid;
                if (uuid != null) {
                    return uuid;
                }
            } catch (SVNException e) {
                log.debug(e.getMessage());
            }
        }
        return "";
    }

    /**
     * Sends the remaining batch before closing the update, so the server has every status before
     * the close. The working-copy databases opened for the batch are closed first.
     */
    public void flushAndStore(File repoRoot, boolean recursive) {
        // Released before the connection check, so it happens even when the server is unreachable.
        workspace.release();
        if (!ensureConnected()) {
            return;
        }
        try {
            cacheConnection.sendUpdate(pendingStatuses);
            pendingStatuses.clear();
            cacheConnection.closeUpdate(repoRoot, recursive);
        } catch (IOException e) {
            log.warn(e.getMessage());
            disconnect();
        }
    }

    public void clearCache() {
        if (!ensureConnected()) {
            return;
        }
        try {
            cacheConnection.endUpdate();
        } catch (IOException e) {
            log.warn(e.getMessage());
            disconnect();
        }
    }

    public void invalidate(File path, boolean force) {
        if (!ensureConnected()) {
            return;
        }
        try {
            cacheConnection.refresh(path, force, true, false);
        } catch (IOException e) {
            log.warn(e.getMessage());
            disconnect();
        }
    }

    public boolean storeStatuses(Collection statuses, boolean full) throws IOException {
        if (!ensureConnected()) {
            return false;
        }
        try {
            cacheConnection.setCacheRoots(statuses, full);
        } catch (IOException e) {
            disconnect();
            throw e;
        }
        return true;
    }

    /**
     * The one-second read timeout applies only if this call opens a new socket; an existing
     * connection keeps its timeout.
     */
    public boolean connectQuick() {
        return connect(1000);
    }

    private boolean ensureConnected() {
        return connect(10000);
    }

    private boolean connect(int timeout) {
        if (socket != null) {
            return true;
        }
        long currentTime = System.currentTimeMillis();
        // Retry a failed connection attempt at most once per second
        if (currentTime < lastConnectAttempt + 1000L) {
            // Example: after a failed attempt at 5000 ms, a call at 5600 returns false here and
            // one at 6000 tries again.
            return false;
        }
        log.debug("Trying to build connection.");
        try {
            socket = CommandServer.connectToRunning(null);
            // No running server: returns false, and the finally block still records the attempt
            // time.
            if (socket == null) {
                return false;
            }
            socket.setSoTimeout(timeout);
            cacheConnection = new CacheClient(socket);
            return true;
        } catch (CacheFileException ce) {
            // The offset serves as the error's timestamp: stored 100 and offset 150 shows the
            // dialog and stores 150; the same error at 150 again stays silent.
            long timestamp = ce.getOffset();
            if (timestamp > backoffTimer.getTimestamp()) {
                backoffTimer.setTimestamp(timestamp);
                DialogHelper.showMessageAndWait("Status Cache Error", ce.getMessage(), ce.getPath(), false, notifier);
            }
            return false;
        } catch (IOException ex) {
            log.debug(ex.getMessage());
            // The socket may already be assigned when a later step threw, so both fields are reset
            // and the next call reconnects.
            socket = null;
            cacheConnection = null;
            return false;
        } finally {
            lastConnectAttempt = currentTime;
        }
    }

    /**
     * Leaves both fields null even when closing throws, and stamps the time so reconnecting waits
     * at least a second.
     */
    private void disconnect() {
        try {
            if (cacheConnection != null) {
                cacheConnection.disconnect();
                cacheConnection = null;
            }
            if (socket != null) {
                socket.close();
                socket = null;
            }
        } catch (IOException ex) {
            log.error(ex.getMessage(), ex);
            cacheConnection = null;
            socket = null;
        } finally {
            lastConnectAttempt = System.currentTimeMillis();
        }
    }
}
