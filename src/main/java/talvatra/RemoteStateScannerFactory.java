/*
 * Builds the handler for a remote-state refresh below one root. createScanner runs the SVNKit
 * remote status scanner only when asked for the factory's own root and a RemoteStateModel can be
 * built. Each requested entry, or the whole root when there are many, is reported in scan order,
 * and the results are gathered by one RemoteStatusCollector. The collected map and the model's
 * visited paths are then handed to a new RemoteStateAssigner. Any other path, a missing node or
 * model, or a repository whose profile is absent or not accepted yields a NoOpRemoteState. SVN
 * cancellation is rethrown as CancelledException and other SVN failures as VcsException.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.miratra.app.gui.ListenerList;
import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNCancelException;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.wc.ext.SVNRemoteStatusScanner;

class RemoteStateScannerFactory implements RemoteScannerProvider {
  private static final Logger3 log = LoggerFactory3.getLogger("talvatra.remote-state.model");
  private final RepoPath rootPath;
  private final ResolverProvider resolverFactory;
  private final Repository remoteScanner;
  private final RepositoryProfiles repositoryProfiles;
  private final ListenerList context;
  private final ApplyOptions cancellationHandler;

  /**
   * Skips when a profile registry exists but has no profile for the repository. It also skips when
   * the profile is not accepted or, for an SSH profile, when its connector is not accepted. With
   * no registry it never skips.
   */
  public static boolean shouldSkipRefresh(@NotNull RepoPath target, @NotNull RepositoryUrl repositoryId, RepositoryProfiles repositoryProfiles) {
    if (repositoryProfiles == null) {
      return false;
    }

    final SvnLocation profile = repositoryProfiles.findProfile(repositoryId);
    if (profile == null) {
      log.info("Skipping Remote State refreshing for " + target + ", as there is no Profile for the repository yet.");
      return true;
    } else if (profile instanceof AuthenticatedRepository && !profile.isAccepted()
        || profile instanceof SvnSshProfile && !((SvnSshProfile) profile).getConnector().isAccepted()) {
      log.info("Skipping Remote State refreshing for " + target + ", as the Profile is not accepted.");
      return true;
    }

    return false;
  }

  public RemoteStateScannerFactory(@NotNull RepoPath rootPath, ResolverProvider resolverFactory,
      Repository remoteScanner, RepositoryProfiles repositoryProfiles,
      ListenerList context, ApplyOptions cancellationHandler) {
    this.rootPath = rootPath;
    this.resolverFactory = resolverFactory;
    this.remoteScanner = remoteScanner;
    this.repositoryProfiles = repositoryProfiles;
    this.context = context;
    this.cancellationHandler = cancellationHandler;
  }

  @NotNull
  public RemoteStateHandler createScanner(RepoPath path, ModelSource modelSource, List entries, ProgressMessageListener progressListener, boolean recurse) throws VcsException {
    // Only recursive scans can be cancelled; other scans get NON_CANCELLABLE.
    final ApplyOptions options = recurse ? cancellationHandler : ApplyOptions.NON_CANCELLABLE;
    if (log.isDebugEnabled()) {
      log.debug("Creating remote state scanner for " + path + ": " + entries);
    }

    // Only the root directory itself is scanned
    final boolean scanThisRoot = path.equals(rootPath);
    final DirectoryNodeStatus directory = (DirectoryNodeStatus) modelSource.getNode(path);
    if (scanThisRoot && directory != null) {
      final RemoteStateModel remoteStateModel = RemoteStateModel.create(modelSource, directory);
      if (remoteStateModel != null) {
        // Externals are queried at their working revision, and any other root at HEAD.
        final Long baseRevision = directory.isExternal() ? directory.getWorkingRevision() : null;
        final SvnProgressAdapter progressAdapter = new SvnProgressAdapter(ProgressLog.DEFAULT, options);
        final SVNRemoteStatusScanner remoteStateScanner = remoteScanner.createRemoteStatusScanner(new EdtEventHandler(progressAdapter));
        final RemoteStatusCollector collector = new RemoteStatusCollector(resolverFactory.getResolver(), options);

        List entriesToScan;
        // Scan the whole root at once if there are many entries
        if (entries.size() <= 20) {
          entriesToScan = new ArrayList(entries);
        } else {
          entriesToScan = new ArrayList(Arrays.asList(new PathWithDepth[] {new PathWithDepth(path, Depth.INFINITY)}));
        }

        Collections.sort(entriesToScan, new ChangeEntryComparator(PathOrder.SCAN_ORDER));
        for (final Iterator iterator = entriesToScan.iterator(); iterator.hasNext(); ) {
          final PathWithDepth entry = (PathWithDepth) iterator.next();
          final RepoPath entryPath = entry.getPath();
          final Depth depth = entry.getDepth();

          // Scan roots are expressed relative to the scanned root.
          final RepoPath localPath = (RepoPath) Diagnostics.assertNotNull(entryPath.relativeTo(path));

          if (!remoteStateModel.isReportable(localPath)) {
            if (log.isDebugEnabled()) {
              log.debug("Can't use " + localPath + " as root.");
            }
            continue;
          }

          if (log.isDebugEnabled()) {
            log.debug("Processing " + remoteStateModel.getVisitedPaths().size() + " paths in " + path);
          }
          final long startTime = System.currentTimeMillis();

          final RemoteStateReportProvider handler = new RemoteStateReportProvider(localPath, remoteStateModel, progressListener);
          final RepoPath basePath = handler.getPath();
          // A handler without a base path is skipped with a warning, and the other entries still
          // run.
          if (basePath == null) {
            log.warn("Scanning remote state for " + rootPath + " failed.");
            continue;
          }

          try {
            // Checked for each entry. The first skip abandons the whole scan and returns a no-op
            // handler, dropping the states collected for earlier entries.
            if (shouldSkipRefresh(entryPath, RepositoryUrl.parseEncoded(handler.getRootEntry().getURL()), repositoryProfiles)) {
              return new NoOpRemoteState();
            }

            progressListener.setMessage("Querying remote state for " + PathUtils.toDisplayPath(entryPath));
            final SVNDepth svnDepth = SvnDepthConverter.toSvnDepth(WorkingCopyModel.requireKnownStatus(depth));
            if (log.isDebugEnabled()) {
              log.debug("Querying remote state for " + rootPath + ": " + entryPath + " (revision=" + baseRevision + ";depth=" + depth + ";basePath=" + basePath + ")");
            }
            // -1 queries against HEAD
            remoteStateScanner.doRemoteStatus(handler, baseRevision != null ? baseRevision.longValue() : -1L, svnDepth, true, false, collector);
          } catch (SVNCancelException e) {
            log.debug("Cancelled", e);
            throw new CancelledException(e);
          } catch (SVNException e) {
            throw new VcsException(e);
          } finally {
            // Timing is logged even when the query fails or is cancelled.
            WorkingCopyModel.logMessage("Scanning remote state for " + rootPath + " took " + (System.currentTimeMillis() - startTime) + " ms for " + localPath + " (depth=" + depth + ")");
          }
        }

        final Map remoteState = collector.getStates();
        if (log.isDebugEnabled()) {
          // Counts only changed entries, for the debug message.
          int i = 0;
          for (final Iterator iterator = remoteState.keySet().iterator(); iterator.hasNext(); ) {
            final RepoPath repoPath = (RepoPath) iterator.next();
            final RemoteEntryInfo entryInfo = (RemoteEntryInfo) remoteState.get(repoPath);
            if (entryInfo != null && entryInfo.getStatus() != RemoteStatus.UNCHANGED) {
              i++;
            }
          }
          log.debug("Detected " + i + " remotely changed entries in " + path);
        }

        // The collector's own map is passed on, and RemoteStateAssigner removes entries from it.
        // The model's visited paths serve as the assigner's set of paths to match.
        return new RemoteStateAssigner(remoteState, remoteStateModel.getVisitedPaths(), context);
      } else {
        if (log.isDebugEnabled()) {
          log.debug("Dummy-processing " + path + ": remoteStateMap == null");
        }
        return new NoOpRemoteState();
      }
    } else {
      // Paths below the root are externals of it, and this scanner doesn't descend into them.
      if (rootPath.isAncestorOf(path)) {
        log.warn("Remote state scanning won't descend into externals of " + rootPath + ", as requested by " + path);
      }

      if (log.isDebugEnabled()) {
        log.debug("Dummy-processing " + path + ": scanThisRoot=" + scanThisRoot + ";directory=" + directory);
      }
      return new NoOpRemoteState();
    }
  }
}
