/*
 * Holds the status tree of one working copy. Most refreshes pass a set of paths and depths
 * together with a state factory to runRefresh: local scans, remote subtree checks, lock scans,
 * collapsing remote state and stamping revisions. refreshLocal, refreshItems, refreshSubtree and
 * refreshChanged each save one registry state first and restore it in finally. In the methods that
 * throw SVNException, CancelledException becomes SVNCancelException and any other VcsException
 * becomes OfflineException. The remaining methods treat a VcsException as an AssertionFailure.
 * Cancellation is one flag, set by markCancelled and read under this model's lock by
 * ModelCancelGuard and ModelCancelWrapper.
 */
package talvatra;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;

import com.miratra.svn.status.ExternalEntryStatus;
import com.miratra.svn.status.StatusBase;
import com.miratra.svn.status.StatusScanner;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.SVNCancelException;
import org.tmatesoft.svn.core.SVNErrorCode;
import org.tmatesoft.svn.core.SVNErrorMessage;
import org.tmatesoft.svn.core.SVNException;

  public class WorkingCopyModel extends ModelSource implements WorkingContext {
    private static final Logger3 log = LoggerFactory3.getLogger("talvatra.model");
    private static final Logger3 statisticsLog =
      LoggerFactory3.getLogger("talvatra.model.statistics");

    @NotNull
    private final RepositorySession statusProvider;
    @Nullable
    private final ChangeSetStoreHolder workspace;
    @NotNull
    private final ResolverProvider treeBuilder;
    @NotNull
    private final StatusContext operationFactory;
    @NotNull
    private final StatusOptionsHolder config;
    @NotNull
    private final LocationRoot rootLocation;
    @NotNull
    private final DatedLicense executor;
    @Nullable
    private final IgnoreList listener;
    @NotNull
    private final com.miratra.app.gui.ListenerList listeners;

    @NotNull
    private final StatusCacheFactory resultCache;

    @NotNull
    private final CacheFlushListener refreshGuard;
    @NotNull
    private final RepositoryProfiles progressSink;

    @NotNull
    private final ModelStateRegistry lockManager;

    /**
     * Set in the finally blocks of refreshLocal and refreshItems, so it turns true even after a
     * failed or cancelled refresh.
     */
    private boolean refreshed;

    /**
     * Package-visible so the cancel adapters can read it while holding this object's lock;
     * isCancelled reads it without the lock.
     */
    boolean cancelled;

    /**
     * Builds the root location and reads the file's own status once. If that status is an external
     * entry, the ReportFactory gets it as the parent status; otherwise it gets null. An
     * SVNException from this read is swallowed and also leaves the parent status null.
     */
    public static WorkingCopyModel create(@NotNull File file,
                                          String label,
                                          @NotNull RepositorySession statusProvider,
                                          @Nullable ChangeSetStoreHolder workspace,
                                          @NotNull ResolverProvider treeBuilder,
                                          @NotNull StatusContext operationFactory,
                                          @NotNull CancelToken cancelToken,
                                          @NotNull StatusOptionsHolder config,
                                          @NotNull DatedLicense executor,
                                          @Nullable IgnoreList listener,
                                          @NotNull StatusCacheFactory resultCache,
                                          @NotNull CacheFlushListener refreshGuard,
                                          @NotNull RepositoryProfiles progressSink,
                                          @NotNull ModelStateRegistry lockManager)
    {
      LocationRoot rootLocation = new LocationRoot(file, label);

      ExternalEntryStatus parentStatus = null;
      try {
        StatusBase status = StatusScanner.getStatus(file, cancelToken);
        if (status instanceof ExternalEntryStatus) {
          parentStatus = (ExternalEntryStatus) status;
        }
      } catch (SVNException ignored) {
        // Ignore error from getting initial status.
      }

      ReportFactory reportFactory = new ReportFactory(parentStatus, rootLocation);
      return new WorkingCopyModel(file, reportFactory, rootLocation, statusProvider, workspace, treeBuilder,
          operationFactory, config, executor, listener, resultCache, refreshGuard, progressSink, lockManager);
    }

    /**
     * Returns the depth unchanged when it is INFINITY, IMMEDIATES, FILES or EMPTY. Null or any
     * other depth raises an AssertionFailure carrying its text; for example, null gives the
     * message "null".
     */
    public static Depth requireKnownStatus(Depth status) {
      if (status == Depth.INFINITY) {
        return Depth.INFINITY;
      }
      if (status == Depth.IMMEDIATES) {
        return Depth.IMMEDIATES;
      }
      if (status == Depth.FILES) {
        return Depth.FILES;
      }
      if (status == Depth.EMPTY) {
        return Depth.EMPTY;
      }

      throw new AssertionFailure(String.valueOf(status));
    }

    public static void logMessage(String message) {
      statisticsLog.info(message);
    }

    public RepoPath getLocalRoot() {
      return getRoot().getPath();
    }

    public ModelSource getModel() {
      return this;
    }

    private WorkingCopyModel(@NotNull File root,
                             @NotNull ReportSource source,
                             @NotNull LocationRoot rootLocation,
                             @NotNull RepositorySession statusProvider,
                             @Nullable ChangeSetStoreHolder workspace,
                             @NotNull ResolverProvider treeBuilder,
                             @NotNull StatusContext operationFactory,
                             @NotNull StatusOptionsHolder config,
                             @NotNull DatedLicense executor,
                             @Nullable IgnoreList listener,
                             @NotNull StatusCacheFactory resultCache,
                             @NotNull CacheFlushListener refreshGuard,
                             @NotNull RepositoryProfiles progressSink,
                             @NotNull ModelStateRegistry lockManager) {
      super(root, source, true);
      this.statusProvider = statusProvider;
      this.workspace = workspace;
      this.treeBuilder = treeBuilder;
      this.operationFactory = operationFactory;
      this.config = config;
      this.executor = executor;
      this.listener = listener;
      this.rootLocation = rootLocation;

      this.resultCache = resultCache;
      this.refreshGuard = refreshGuard;
      this.progressSink = progressSink;
      // Each model gets its own listener list, which refreshSubtree later hands to
      // RemoteStateScannerFactory.
      this.listeners = new com.miratra.app.gui.ListenerList();
      this.lockManager = lockManager;
    }

    /**
     * Both root getters assume the root node is a DirectoryNodeStatus; any other root type gives a
     * ClassCastException.
     */
    public StatusCategory getStatusRoot() {
      return ((DirectoryNodeStatus) getRoot()).getStatus();
    }

    public RepositoryLocation getPrimaryInfo() {
      final DirectoryNodeStatus root = (DirectoryNodeStatus) getRoot();
      // A null root passes the cast, so before the tree is loaded this falls back to a location at
      // RepoPath.ROOT under this model's root location.
      return root != null ? root.getNode() : new RepositoryLocation(RepoPath.ROOT, rootLocation);
    }

    public LocationRoot getRootLocation() {
      return rootLocation;
    }

    public void addListener(com.miratra.app.gui.ChangeListener listener) {
      listeners.add(listener);
    }

    public void removeListener(com.miratra.app.gui.ChangeListener listener) {
      listeners.remove(listener);
    }
    public boolean isRefreshed() {
      return refreshed;
    }

    /**
     * Clears the remote status of all nodes in the model.
     */
    public void refreshAll() {
      try {
        // A single infinite-depth pass from the root using StatusCollapser. No registry state is
        // saved, and a VcsException here becomes an AssertionFailure.
        runRefresh(Collections.singletonList(new PathWithDepth(RepoPath.ROOT, Depth.INFINITY)),
            new StatusCollapser(), ScanCollector.DEFAULT, RefreshReason.clearRemoteStatesStage, ProgressMessageListener.NONE);
      } catch (VcsException error) {
        throw new AssertionFailure(error);
      }
    }

    /**
     * Scans the local state of the root directory only.
     */
    public void loadRoot(PropertyFilter filter) throws SVNException {
      try {
        // With no outer monitor, only markCancelled can cancel this scan.
        ScopedHandle handle = new ScopedHandle(new ModelCancelWrapper(null, this), null);
        StatusScanOptions scanOptions = new StatusScanOptions(false, false, false, filter);
        // No status map is passed, so nothing is gathered for the result cache.
        StatusScannerFactory scannerFactory = new StatusScannerFactory(statusProvider, workspace, operationFactory,
            handle, listener, scanOptions, null);
        // Depth EMPTY limits the scan to the root directory itself, and the handle also serves as
        // the scan collector.
        runRefresh(Collections.singletonList(new PathWithDepth(RepoPath.ROOT, Depth.EMPTY)), scannerFactory, handle,
            RefreshReason.initialStage, ProgressMessageListener.NONE);
      } catch (CancelledException cancelled) {
        throw new SVNCancelException();
      } catch (VcsException error) {
        throw new OfflineException(error);
      }
    }

    /**
     * Scans the local state of the given paths and, if needed, of the further paths found while scanning.
     */
    public NodeSetGroup refreshLocal(@NotNull Collection paths, ScanCollector scanCollector, TransactionFlags flags, @NotNull final PropertyFilter filter, @NotNull final DialogHost dialogHost) throws SVNException {
      if (scanCollector == null) {
        scanCollector = ScanCollector.DEFAULT;
      }
      // Lets markCancelled on this model stop the scan even when flags is null or never reports
      // cache-only.
      TransactionFlags monitor = new ModelCancelGuard(flags, this);

      // Runs before any scanning; the matching onModelChanged call in finally receives the
      // requested paths whether or not the scan succeeded.
      refreshGuard.onFinished();
      // The saved remote state goes to both runRefresh passes and is restored in finally.
      final ProgressMessageListener previousCacheState = lockManager.getRemoteState(this);
      long startTime = System.currentTimeMillis();
      try {
        // The configuration decides whether the scan descends into unversioned directories.
        boolean includeUnset = config.getOptions().isDescendIntoUnversioned();
        final StatusCacheClient cacheClient = resultCache.createCache(dialogHost);
        final StatusScanOptions scanOptions = new StatusScanOptions(includeUnset, true, false, filter);
        // Statuses are collected only when a cache client exists, and the same null check later
        // decides whether updateCache runs.
        final HashMap statuses = cacheClient != null ? new HashMap() : null;
        StatusScannerFactory scannerFactory = new StatusScannerFactory(statusProvider, workspace, operationFactory,
            monitor, listener, scanOptions, statuses);
        runRefresh(paths, scannerFactory, scanCollector, RefreshReason.localStage, previousCacheState);
        final PathDepthSet pathSet = scannerFactory.getPathSet();
        // The first pass may record further paths in the factory's path set. Those paths get one
        // second pass with the same factory, and any paths found during that second pass are not
        // scanned again.
        if (!pathSet.isEmpty()) {
          // more paths found.
          final Collection newPaths = pathSet.getPaths();
          runRefresh(newPaths, scannerFactory, scanCollector, RefreshReason.localStage, previousCacheState);
        }
        if (statuses != null) {
          // The cache is updated for the originally requested paths only, not for the extra ones.
          resultCache.updateCache(getRootFile(), paths, statuses, dialogHost);
        }
        // Returns the factory's NodeSetGroup after both passes.
        return scannerFactory.getTracker();
      } catch (CancelledException cancelled) {
        throw new SVNCancelException();
      } catch (VcsException error) {
        throw new OfflineException(error, error.getKey());
      } finally {
        refreshed = true;
        long endTime = System.currentTimeMillis();
        // Timing is logged for failed and cancelled refreshes too.
        statisticsLog.info("Local refresh of " + getName() + " (" + paths + ") took " + (endTime - startTime) + " ms.");
        lockManager.setRemoteState(previousCacheState);
        refreshGuard.onModelChanged(this, paths);
      }
    }

    /**
     * Marks the model as refreshed without scanning the given entries.
     */
    public void refreshItems(@NotNull final Collection rootEntries, @NotNull final PropertyFilter filter, CancelToken token, @NotNull final ApplyOptions monitor, ThreadSequencer threadSequencer, final DialogHost dialogHost) throws SVNException {
      // Uses the registry's cache-state slot, which is separate from the remote, locks and
      // transaction slots used by the other refreshes.
      ProgressMessageListener previousCacheState = lockManager.getCacheState(this);
      try {
        ScopedHandle handle = new ScopedHandle(new ModelCancelWrapper(monitor, this), threadSequencer);
        final StatusCacheClient cacheClient = resultCache.createCache(dialogHost);
      } catch (CancelledException cancelled) {
        throw new SVNCancelException();
      } catch (VcsException error) {
        throw new OfflineException(error);
      } finally {
        refreshed = true;
        lockManager.setCacheState(previousCacheState);
      }
    }

    /**
     * Updates the remote status below the given root.
     */
    public void refreshSubtree(RepoPath root, @Nullable Collection expanded, boolean recursive, Repository onlyContext, ApplyOptions monitor) throws SVNException {
      // The locks state is restored in finally, including on the early return below.
      ProgressMessageListener previousCacheState = lockManager.getLocksState(this);
      try {
        Diagnostics.check(executor.hasAnyDate());
        // A root that is not among this model's entries is logged by isRootOf and skipped without
        // any scan.
        if (!isRootOf(this, root)) {
          return;
        }
        PathDepthSet pathsToRefresh = new PathDepthSet();
        // Starts from the expanded paths, which are refreshed whether or not the checker adds a
        // path.
        pathsToRefresh.setPaths(expanded);
        // The checker adds at most one directory at infinite depth: the first one found with an
        // unlocked conflict or a qualifying changed entry.
        scan(root, new RootStatusChecker(this, root, pathsToRefresh));
        // The progress sink is used only for recursive scans. The wrapper lets markCancelled
        // cancel the scan as well as the monitor.
        RemoteStateScannerFactory checkerFactory = new RemoteStateScannerFactory(root, treeBuilder, onlyContext, recursive ? progressSink : null,
                                                                               listeners,
                                                                               new ModelCancelWrapper(monitor, this));
        // The collector handle wraps the monitor without the model's cancel check.
        runRefresh(pathsToRefresh.getPaths(), checkerFactory, new ScopedHandle(monitor, null), RefreshReason.remoteStage, previousCacheState);
      } catch (CancelledException cancelled) {
        throw new SVNCancelException();
      } catch (VcsException error) {
        throw new OfflineException(error);
      } finally {
        lockManager.setLocksState(previousCacheState);
      }
    }

    /**
     * Scans the lock state of the given paths.
     */
    public boolean refreshChanged(RepoPath primary, @Nullable Collection paths, boolean actionOnSuccess, Repository repo, ApplyOptions monitor) throws SVNException {
      ProgressMessageListener previousCacheState = lockManager.getTransactionState(this);
      try {
        // The flag is passed to the lock scan factory, and its value becomes the method's result.
        SyncFlag flag = new SyncFlag();
        // Progress goes to the sink only when actionOnSuccess is true, and lock scans always run
        // at infinite depth.
        LockScanFactory checkerFactory = new LockScanFactory(primary, actionOnSuccess ? progressSink : null,
            repo, flag, Depth.INFINITY);
        runRefresh(paths, checkerFactory, new ScopedHandle(monitor, null), RefreshReason.locksStage, previousCacheState);
        return flag.getValue();
      } catch (CancelledException cancelled) {
        // Unlike the other scans, this cancel exception carries a CANCELLED error message and the
        // original cause.
        throw new SVNCancelException(SVNErrorMessage.create(SVNErrorCode.CANCELLED), cancelled);
      } catch (VcsException error) {
        throw new OfflineException(error);
      } finally {
        lockManager.setTransactionState(previousCacheState);
      }
    }

    public void scanUnversioned() {
      try {
        // Rebuilds statuses over the whole tree from the workspace's change-set data; a
        // VcsException becomes an AssertionFailure.
        ModelStatusCollector collector = new ModelStatusCollector(workspace);
        runRefresh(Collections.singletonList(new PathWithDepth(RepoPath.ROOT, Depth.INFINITY)), collector, ScanCollector.DEFAULT, RefreshReason.updateLocalModificationsStage, ProgressMessageListener.NONE);
      } catch (VcsException error) {
        throw new AssertionFailure(error);
      }
    }

    public void refreshWithCallback(long baseRevision, PathWithDepth nodeBase, RemoteStatus remote) {
      try {
        // Does nothing when no node exists at the path; a node there that is not a directory fails
        // the cast.
        DirectoryNodeStatus base = (DirectoryNodeStatus) getNode(nodeBase.getPath());
        if (base == null) return;

        // Runs one pass over just nodeBase, using a RevisionStampingState built from the revision,
        // the remote status, the node and its parent path.
        runRefresh(Collections.singleton(nodeBase), new RevisionStampingState(baseRevision, remote, nodeBase,
          base.getParentNodePath()), ScanCollector.DEFAULT, RefreshReason.setRevisionAndRemoteStateStage,
            ProgressMessageListener.NONE);
      } catch (VcsException error) {
        throw new AssertionFailure(error);
      }
    }

    public String describe() {
      return getName();
    }

    /**
     * The root node of another working copy of the workspace whose root is the given directory;
     * null when the workspace holds none.
     */
    @Nullable
    public DirectoryNodeStatus findRootNode(@NotNull File directory) {
      if (!(workspace instanceof ProjectWorkingCopies)) return null;
      for (java.util.Iterator it = ((ProjectWorkingCopies) workspace).getWorkingCopies().iterator(); it.hasNext();) {
        final WorkingCopyModel model = (WorkingCopyModel) it.next();
        // Skips this model itself and any model whose root is not a directory node; the first
        // match in iteration order is returned.
        if (model != this && model.getRootFile().equals(directory) && model.getRoot() instanceof DirectoryNodeStatus) {
          return (DirectoryNodeStatus) model.getRoot();
        }
      }
      return null;
    }

    /**
     * Returns the loaded directory node of the parent of the given path, or <code>null</code> for the root.
     * Throws if the parent is not loaded.
     */
    public DirectoryNodeStatus requireNode(RepoPath path) {
      if (path.isRoot()) return null;
      DirectoryNodeStatus parent = (DirectoryNodeStatus) getNode(path.getParent());
      if (parent == null) {
        // When the parent is missing, logs the directory and file status of the path and each of
        // its ancestors up to the root, then fails.
        RepoPath p = path;
        while (p != null) {
          DirectoryNodeStatus node = (DirectoryNodeStatus) getNode(p);
          FileEntryStatus entry = (FileEntryStatus) getEntry(p);
          log.debug(path + " Dir: " + node + " " +  (node != null ? node.getStatus() : null) + " File: " + entry + " " + (entry != null ? entry.getStatus() : null));
          p = p.getParent();
        }
        // p is null once the loop ends, so the message text is "null"; the path itself appears in
        // the debug log above.
        throw new AssertionFailure(String.valueOf(p));
      }
      return parent;
    }

    /**
     * True when a directory at or below the node is loaded at less than infinite depth, so a
     * recursive remote scan would reach items the working copy leaves out.
     */
    public boolean needsChildScan(@NotNull DirectoryNodeStatus node) {
      // A one-element array lets the anonymous visitor set the result; once it is set, visit
      // returns false from then on.
      final boolean[] result = new boolean[1];
      scan(node.getPath(), new NodeVisitor() {
        public boolean visit(ModelNode entry, Collection files, Collection children, ModelNode start) {
          final Depth depth = ((DirectoryNodeStatus) entry).getDepth();
          // A null depth counts as fully loaded; for example, a directory at Depth.FILES sets the
          // result.
          if (depth != null && depth != Depth.INFINITY) {
            result[0] = true;
          }
          return !result[0];
        }
      });
      return result[0];
    }

    @Nullable
    public RepositoryUrl getRootInfo() {
      // Null when the root has no status entry; otherwise returns the entry's lock, typed as a
      // RepositoryUrl.
      WorkingCopyEntry badge = ((DirectoryNodeStatus) getRoot()).getStatusEntry();
      if (badge == null) return null;
      return badge.getLock();
    }

    public void markCancelled() {
      // Same lock as the readers in ModelCancelGuard and ModelCancelWrapper. No method in this
      // class clears the flag, so every later refresh of this model sees it.
      synchronized (this) {
        cancelled = true;
      }
    }

    public boolean isCancelled() {
      return cancelled;
    }

    private static boolean isRootOf(WorkingCopyModel root, RepoPath path) {
      // True when some entry of the model has exactly this path; otherwise a warning is logged.
      for (WorkingCopyEntry entry : (Set<WorkingCopyEntry>) root.getEntries()) {
        if (entry.getPath().equals(path)) return true;
      }
      log.warn(path + " is not root in " + root.getName());
      return false;
    }
  }
