/*
 * Runs the status cache server. bind finds a free loopback port and publishes it in port files.
 * The constructor wires the status store, notifier, updater and file-monitor thread together and
 * registers folder watches, and runTask accepts connections and gives each one its own
 * ClientHandler thread. Clients find a running server with connectToRunning, which reads the
 * published port and checks it with a ping. watchAll registers a watch for each cache root and
 * schedules retries with doubling delays for folders that fail; refresh drops all watches and
 * registers them again.
 */
package talvatra;

import com.miratra.sc.filemonitor.FileMonitor;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.tmatesoft.svn.core.internal.wc.SVNFileUtil;

public final class CommandServer extends BackgroundTask {
    public static final String ADMIN_DIR_NAME = SVNFileUtil.getAdminDirectoryName();
    public static final RepoPath adminDirRef = RepoPath.of(ADMIN_DIR_NAME);

    /**
     * Returns null rather than throwing when the platform is unsupported, when no cache home is
     * found, or when the ping is not answered with "ok". Connection failures, including the 3000
     * ms connect timeout, surface as IOException.
     */
    public static Socket connectToRunning(final File home) throws IOException {
        if (!Platform2.isSupported()) {
            return null;
        }

        LoggerFactory3.getLogger("statuscache.server").debug("Trying to connect to server (home=" + home + ").");

        final int port = readPort(home);
        if (port == 0) {
            LoggerFactory3.getLogger("statuscache.server").debug("No running instance found.");
            return null;
        }

        final Socket socket = new Socket();
        socket.connect(new InetSocketAddress("127.0.0.1", port), 3000);

        final DataOutputStream out = new DataOutputStream(socket.getOutputStream());
        // Uses the same framing as CacheClient: a true marker followed by the command name.
        out.writeBoolean(true);
        out.writeUTF("ping");
        final DataInputStream in = new DataInputStream(socket.getInputStream());
        if (!"ok".equals(in.readUTF())) {
            LoggerFactory3.getLogger("statuscache.server").debug("Server sent non-OK result.");
            socket.close();
            return null;
        }

        LoggerFactory3.getLogger("statuscache.server").debug("Connected.");
        return socket;
    }

    /**
     * Returns null when writePortFile cannot take its locks, and the caller treats that as another
     * instance already running.
     */
    public static ServerSocket bind(final CacheHome options, final boolean userSvnCacheOnly) throws IOException {
        final ServerSocket serverSocket = bindFreePort(4331);
        if (userSvnCacheOnly) {
            // also publish the port in the default cache home
            writePortFile(CacheHome.create(new File(SystemProperties.userHome, ".talvatra/cache-1")), serverSocket);
            System.setProperty("statuscache.home", options.getHomeDir().getAbsolutePath());
        }

        return writePortFile(options, serverSocket);
    }

    public CommandServer(final ServerSocket serverSocket, final File home, final CachePreferences preferences,
                         final StatusDirectoryScanner scanner, final FileMonitor monitorFactory, final CacheHome options) throws IOException {
        super("Command-Server");
        this.serverSocket = serverSocket;
        this.preferences = preferences;
        this.options = options;
        // The notifier and updater take the store, and the monitor thread needs the store, updater
        // and notifier, so all of them exist before watches are registered and events arrive.
        store = new StatusStore(home, preferences);
        notifier = new StatusNotifier(store, scanner);
        updater = new StatusUpdater(store, notifier, preferences, scanner);
        notifier.initialize();

        this.monitorFactory = monitorFactory;
        if (!this.monitorFactory.isActive()) {
            LoggerFactory3.getLogger("statuscache.server").warn("File Monitor does not work");
        }
        // The monitor draws revisions from the store's own sequence counter, so file events are
        // numbered in the store's sequence.
        monitor = new FileMonitorThread(store, store.getSequence(), updater, notifier);
        monitor.start();
        watchRoots();
        preferences.save();
    }

    @Override
    protected void runTask() throws IOException {
        LoggerFactory3.getLogger("statuscache.server").info("Server is connected to " + serverSocket.getLocalPort() + ".");

        while (true) {
            final Socket clientSocket = serverSocket.accept();
            LoggerFactory3.getLogger("statuscache.server").debug("Accepted connection at " + serverSocket.getLocalPort());
            // Each client runs on its own thread, so a slow client does not hold up accepting
            // others.
            new ClientHandler(store, clientSocket, notifier, updater, preferences, this, options).start();
        }
    }

    /**
     * The processed count can stay below the queued count, because events the monitor ignores in
     * the admin area are never counted as processed.
     */
    public String describe() {
        final StringBuilder sb = new StringBuilder();
        sb.append("Sequence number: ");
        sb.append(store.getSequence().toString());
        sb.append(";");
        sb.append("File change notifications: ");
        sb.append(FileMonitorThread.getProcessedCount());
        sb.append("/");
        sb.append(FileMonitorThread.getQueuedCount());
        return sb.toString();
    }

    public synchronized void refresh() {
        watchRoots();
    }

    private void watchRoots() {
        final Logger3 logger = LoggerFactory3.getLogger("statuscache.server");

        try {
            // Clearing first means that registering the current roots again leaves no watches on
            // roots that were removed.
            monitorFactory.removeAllWatches(monitor);
            watchAll(preferences.getCacheRoots(), 1000);
        }
        catch (IOException e) {
            logger.error(e.getMessage(), e);
        }
    }

    // Watches the given folders; folders that fail are retried later with a doubled delay.
    void watchAll(final Set dirs, final int delay) {
        final Logger3 logger = LoggerFactory3.getLogger("statuscache.server");

        // Works on a copy, so the caller's set stays unchanged and the leftovers can be handed to
        // the retry task.
        final Set remaining = new HashSet(dirs);
        final Iterator i = remaining.iterator();
        while (i.hasNext()) {
            final String path = (String) i.next();
            try {
                final File folder = new File(path);
                final WatchedFolder watcher = new WatchedFolder(this, folder);
                // A folder leaves the set only when addWatch reports success; failures and
                // exceptions keep it for the retry.
                if (monitorFactory.addWatch(folder, watcher, monitor)) {
                    i.remove();
                }
                else {
                    logger.warn("Failed to watch " + path + ".");
                }
            }
            catch (Exception e) {
                logger.error(e.getMessage(), e);
            }
        }

        if (remaining.isEmpty()) {
            return;
        }

        // Trace from watchRoots: the call with 1000 waits 1000 ms and retries with 2000, and each
        // later call doubles again. The call with 128000 still schedules a retry after 128000 ms,
        // and the next call, with 256000, gives up. That makes nine attempts with eight waits.
        final int nextDelay = delay * 2;
        if (delay > 128000) {
            logger.warn("Giving up to watch " + remaining);
            return;
        }

        logger.info("Scheduling next watch in " + nextDelay + " millis.");
        final DelayedAction watchTimer = new WatchRetryTask(this, false, remaining, nextDelay);
        watchTimer.setDelay(delay);
        watchTimer.start();
    }

    private static ServerSocket writePortFile(final CacheHome options, final ServerSocket serverSocket) throws IOException {
        final File portFile = options.getPortFile();
        // If either the .prelock or the .postlock file cannot be acquired, this returns null, and
        // bind passes that on.
        if (!FileLocks.acquire(new File(portFile.getPath() + ".prelock"), false)) {
            return null;
        }

        final PrintWriter writer = new PrintWriter(new FileWriter(portFile));
        try {
            writer.println(serverSocket.getLocalPort());
        }
        finally {
            writer.close();
        }

        if (!FileLocks.acquire(new File(portFile.getPath() + ".postlock"), false)) {
            return null;
        }

        return serverSocket;
    }

    /**
     * Returns 0 when no cache home exists, which connectToRunning treats as no running server; a
     * missing port file surfaces as FileNotFoundException, an IOException.
     */
    private static int readPort(final File homeDir) throws IOException {
        final CacheHome options = CacheHome.find(homeDir);
        if (options == null) {
            return 0;
        }

        final BufferedReader reader = new BufferedReader(new FileReader(options.getPortFile()));
        try {
            // A missing or non-numeric first line is reported as an IOException.
            return Integer.parseInt(reader.readLine());
        }
        catch (NumberFormatException e) {
            throw new IOException("Invalid port file: " + e.getMessage());
        }
        finally {
            reader.close();
        }
    }

    private static ServerSocket bindFreePort(final int start) throws IOException {
        for (int port = start; port < 65535; ++port) {
            try {
                final InetAddress address = InetAddress.getByName("127.0.0.1");
                return new ServerSocket(port, 0, address);
            }
            catch (IOException exception) {
                // continue
            }
        }

        throw new IOException("Can't find free local port");
    }

    private final ServerSocket serverSocket;
    private FileMonitorThread monitor;
    private final FileMonitor monitorFactory;
    private final StatusStore store;
    private final CachePreferences preferences;
    private final CacheHome options;
    private final StatusNotifier notifier;
    private final StatusUpdater updater;
}
