package talvatra;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PushbackInputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Serves one connection. A client of the command protocol starts each command with a true flag and
 * ends with a false one; a connection that starts with text asks for the states of paths, line by
 * line, as the shell integration does.
 */
final class ClientHandler extends Thread implements StatesHandler {
    private static final Logger3 LOG = LoggerFactory3.getLogger("statuscache.client");
    /**
     * How long process waits for a path's status before reporting it as unknown: 10000 ms, ten
     * seconds.
     */
    private static final long STATE_TIMEOUT_MILLIS = 10000;

    ClientHandler(final StatusStore store, final Socket socket, final StatusNotifier notifier, final StatusUpdater updater,
                  final CachePreferences preferences, final CommandServer server, final CacheHome options) {
        super("Client-Handler");
        this.store = store;
        this.socket = socket;
        this.notifier = notifier;
        this.updater = updater;
        this.preferences = preferences;
        this.server = server;
        // Daemon, so an open connection does not keep the JVM running at exit.
        setDaemon(true);
    }

    public void run() {
        try {
            final PushbackInputStream input = new PushbackInputStream(new BufferedInputStream(socket.getInputStream()));
            // Peeks one byte to pick the protocol; -1 means the client closed before sending
            // anything.
            final int first = input.read();
            if (first < 0) {
                return;
            }
            // Pushed back so the chosen reader still sees the whole first command or line.
            input.unread(first);

            // writeBoolean sends a flag as byte 0 or 1, so any larger first byte can only start a
            // text request.
            if (first > 1) {
                new StateSender(this, new BufferedReader(new InputStreamReader(input, "UTF-8")),
                                new OutputStreamWriter(socket.getOutputStream(), "UTF-8"), null).serve();
                return;
            }

            final DataInputStream in = new DataInputStream(input);
            final DataOutputStream out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
            // Each command is preceded by true; false ends the session normally, and a closed
            // stream ends it through EOFException.
            while (in.readBoolean()) {
                final String command = in.readUTF();
                LOG.debug("Received '" + command + "'.");
                // An unknown command closes the connection; its arguments, if any, are never read.
                if (!handle(command, in, out)) {
                    LOG.warn("Unknown command '" + command + "'.");
                    return;
                }
                // Replies are buffered; flushing after each command lets the client read the
                // answer before it sends the next.
                out.flush();
            }
        }
        catch (EOFException e) {
            LOG.debug("Connection closed.");
        }
        catch (IOException e) {
            LOG.info(e.getMessage());
        }
        finally {
            // Every begin-update still open on this connection gets its endUpdate, also when the
            // client drops without end-update.
            while (openUpdates > 0) {
                --openUpdates;
                updater.endUpdate();
            }
            try {
                socket.close();
            }
            catch (IOException e) {
                LOG.debug(e.getMessage());
            }
        }
    }

    private boolean handle(final String command, final DataInputStream in, final DataOutputStream out) throws IOException {
        if ("ping".equals(command)) {
            out.writeUTF("ok");
        }
        else if ("get-cache-roots".equals(command)) {
            // Reply: the count, then each root as a UTF string.
            final Set roots = preferences.getCacheRoots();
            out.writeInt(roots.size());
            for (Iterator i = roots.iterator(); i.hasNext();) {
                out.writeUTF((String) i.next());
            }
        }
        else if ("set-cache-roots".equals(command)) {
            final Set roots = new HashSet();
            // Request: a count, that many paths, then the ensureNotEmpty flag. Relative paths
            // resolve against this process's working directory.
            final int count = in.readInt();
            for (int i = 0; i < count; ++i) {
                roots.add(new File(in.readUTF()).getAbsolutePath());
            }
            // With ensureNotEmpty, an empty list leaves the roots as they are.
            if (!in.readBoolean() || !roots.isEmpty()) {
                setCacheRoots(roots);
            }
            out.writeUTF("ok");
        }
        else if ("begin-update".equals(command)) {
            // Counted so the finally block in run can end the updates the client leaves open.
            ++openUpdates;
            updater.beginUpdate();
            out.writeUTF("ok");
        }
        else if ("update-open".equals(command)) {
            final File root = new File(in.readUTF());
            // The returned revision is used by the update and update-close commands that follow on
            // this connection.
            updateRevision = updater.open(root, in.readBoolean());
            out.writeUTF("ok");
        }
        else if ("update".equals(command)) {
            // Paths arrive as a common prefix plus relative parts joined by plain concatenation,
            // so the separator must come from one of them: "/wc" and "/a.txt" give "/wc/a.txt". An
            // empty part means the prefix itself.
            final WorkingFile common = WorkingFile.of(in.readUTF());
            final int count = in.readInt();
            final List statuses = new ArrayList();
            for (int i = 0; i < count; ++i) {
                final String relpath = in.readUTF();
                final WorkingFile wf = relpath.length() == 0 ? common : WorkingFile.of(common.getAbsolutePath() + relpath);
                statuses.add(WorkingCopyStatus.read(wf, in));
            }
            updater.update(getUpdateRevision(), statuses);
            out.writeUTF("ok");
        }
        else if ("update-close".equals(command)) {
            final File root = new File(in.readUTF());
            updater.close(root, in.readBoolean(), getUpdateRevision());
            // Statuses sent after this get a revision of their own again.
            updateRevision = null;
            out.writeUTF("ok");
        }
        else if ("end-update".equals(command)) {
            // An unmatched end-update is ignored, so the count never drops below zero and the
            // updater gets no extra endUpdate.
            if (openUpdates > 0) {
                --openUpdates;
                updater.endUpdate();
            }
            out.writeUTF("ok");
        }
        else if ("refresh".equals(command)) {
            final File folder = new File(in.readUTF());
            final boolean recursive = in.readBoolean();
            final boolean clean = in.readBoolean();
            final boolean async = in.readBoolean();
            notifier.refresh(folder, recursive, clean, async);
            out.writeUTF("ok");
        }
        else {
            // run takes false as an unknown command and drops the connection.
            return false;
        }
        return true;
    }

    /**
     * Only paths below the cache roots are answered; a path without a state yet waits for its
     * folder's refresh.
     */
    public boolean process(final List filesTable, final List outProcessables, final Map outFiles) {
        boolean applicable = false;
        for (Iterator i = filesTable.iterator(); i.hasNext();) {
            // Relative paths resolve against this process's working directory.
            final File file = new File((String) i.next()).getAbsoluteFile();
            final WorkingFile wf = WorkingFile.of(file);
            // Paths outside all roots are skipped and not listed as processables.
            if (!preferences.containsRoot(wf)) {
                continue;
            }

            applicable = true;
            outProcessables.add(file);
            // A status still null after the wait is reported as UNKNOWN.
            final WorkingCopyStatus status = notifier.awaitStatus(wf, STATE_TIMEOUT_MILLIS);
            outFiles.put(file, status != null ? ShellFileStatus.fromRecord(status) : ShellFileStatus.UNKNOWN);

            // The parent's state is added only when the store already has it; it is not waited
            // for.
            final File parent = file.getParentFile();
            if (parent != null) {
                final WorkingCopyStatus parentStatus = store.getStatus(WorkingFile.of(parent));
                if (parentStatus != null) {
                    outFiles.put(parent, ShellFileStatus.fromRecord(parentStatus));
                }
            }
        }
        // False when no path lay below a cache root.
        return applicable;
    }

    private void setCacheRoots(final Set roots) throws IOException {
        // Taken before the roots are replaced, so only roots that are new get refreshed below.
        final Set added = new HashSet(roots);
        added.removeAll(preferences.getCacheRoots());
        preferences.setCacheRoots(roots);
        preferences.save();
        server.refresh();

        // Removed roots get no refresh; new ones are refreshed recursively, not clean, and
        // asynchronously.
        for (Iterator i = added.iterator(); i.hasNext();) {
            notifier.refresh(new File((String) i.next()), true, false, true);
        }
    }

    // Statuses sent outside an opened update get a revision of their own.
    private Revision getUpdateRevision() {
        return updateRevision != null ? updateRevision : store.nextRevision();
    }

    private final StatusStore store;
    private final Socket socket;
    private final StatusNotifier notifier;
    private final StatusUpdater updater;
    private final CachePreferences preferences;
    private final CommandServer server;
    /**
     * Set by update-open and cleared by update-close; null between them.
     */
    private Revision updateRevision;
    /**
     * Number of begin-update commands not yet matched by end-update; never negative.
     */
    private int openUpdates;
}
