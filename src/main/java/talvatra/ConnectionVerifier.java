/*
 * Checks that each given repository location can be reached, as a background SVN task. For each
 * location it starts an svnserve process when the location is an svnserve profile with auto-start
 * on. It then opens a session and tests the connection, and either records the repository root
 * path on the location or requires the location to be an existing directory at head. The process
 * is stopped whether the check passes or fails. The success callback is scheduled on the SWT
 * thread once per location that passes, and the first failure ends the loop by propagating its
 * exception.
 */
package talvatra;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import com.miratra.app.gui.SwtThreads;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.SVNCancelException;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.io.SVNRepository;

public final class ConnectionVerifier extends SvnTask {
    private static final Logger3 LOG = LoggerFactory3.getLogger("talvatra.repository");

    @NotNull
    private final Runnable onConnected;

    /**
     * When true, the root URL is read and its path written into the location, and the location's
     * own directory is not checked.
     */
    private final boolean checkRootOnly;
    @NotNull
    private final List locations;
    @Nullable
    private final SvnserveProcessManager tunnels;
    @NotNull
    private final SvnserveSettings credentials;

    public ConnectionVerifier(SvnLocation entry, @NotNull SessionRepositoryProvider invoker, @NotNull DialogHost dialogHost,
                              Runnable onConnected, boolean checkRootOnly, @Nullable SvnserveProcessManager tunnels, SvnserveSettings credentials) {
        this(Collections.singletonList(entry), invoker, dialogHost, onConnected, checkRootOnly, tunnels, credentials);
    }

    public ConnectionVerifier(List locations, @NotNull SessionRepositoryProvider invoker, @NotNull DialogHost dialogHost,
                              Runnable onConnected, boolean checkRootOnly, @Nullable SvnserveProcessManager tunnels, SvnserveSettings credentials) {
        super(invoker, dialogHost);
        this.locations = locations;
        this.onConnected = onConnected;
        this.checkRootOnly = checkRootOnly;
        this.tunnels = tunnels;
        this.credentials = credentials;
    }

    @Override
    protected ResourceConsumer doRun(Repository sessionManager, ProgressLog output, ApplyOptions options) throws SVNException {
        for (Iterator iterator = locations.iterator(); iterator.hasNext(); ) {
            final SvnLocation entry = (SvnLocation) iterator.next();
            LOG.info("Verifying connection to " + entry.getRepository().getEncodedUrl());

            output.setStatus(RepositoryTexts.connectionCheckStatus());
            // The server start sits before the try block, so if it throws, closeTunnel is not
            // reached for this location.
            openTunnel(entry, tunnels, credentials);
            try {
                final SVNRepository session = sessionManager.openConnection(entry.getRepository(), false);
                try {
                    session.testConnection();
                } catch (SVNCancelException e) {
                    throw new SVNException(e.getErrorMessage(), e.getCause());
                }
                if (checkRootOnly) {
                    // Store the path of the repository root in the location
                    final SVNURL rootUrl = session.getRepositoryRoot(true);
                    final RepositoryUrl info = RepositoryUrl.fromUrl(rootUrl);
                    entry.setPath(info.getPath().toPathString());
                } else {
                    final RemoteNode entryStat = RemoteNode.forHead(session, entry.getRepository());
                    if (!entryStat.isDirectory()) {
                        // A location that is a file or does not exist at head fails the check
                        // here.
                        throw new OfflineException(entry.getUrl() + " does not exist.");
                    }
                }
            } finally {
                // Runs on success and on failure, stopping any server that openTunnel started for
                // this location.
                closeTunnel(entry, tunnels);
            }
            // Runs once per verified location, so a list of three reachable locations fires the
            // callback three times.
            SwtThreads.runInSwtThread(onConnected);
        }

        return null;
    }

    /**
     * Only svnserve profiles with auto-start enabled get a server; every other location returns
     * without using the process manager.
     */
    private static void openTunnel(SvnLocation entry, @Nullable SvnserveProcessManager tunnels, SvnserveSettings credentials) {
        if (!(entry instanceof SvnServeProfile)) {
            return;
        }
        final AutoStartSettings autoStart = ((SvnServeProfile) entry).getSvnserveSettings();
        if (!autoStart.isAutoStart()) {
            return;
        }
        tunnels.withConnection(autoStart.getRepositoryDirectory(), false, entry.getRepository(), credentials);
    }

    private static void closeTunnel(SvnLocation entry, @Nullable SvnserveProcessManager tunnels) {
        if (!(entry instanceof SvnServeProfile)) {
            return;
        }
        final AutoStartSettings autoStart = ((SvnServeProfile) entry).getSvnserveSettings();
        if (!autoStart.isAutoStart()) {
            return;
        }
        // The server is identified by the port in the location's URL, which is the repository that
        // openTunnel passed when starting it.
        tunnels.stopServer(entry.getRepository().toUrl().getPort(), true);
    }
}
