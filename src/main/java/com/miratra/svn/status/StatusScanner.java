/*
 * Computes Subversion working-copy status by walking the file system and the working-copy database
 * side by side and passing one status object per node to a StatusReceiver. The static entry points
 * find the working-copy root, open a WcStatusReader primed with the requested paths and their
 * ancestors, and then call scanTree. scanTree drains a first-in-first-out queue of directories,
 * and scanNode merges each directory's disk listing with its database children. scanNode reports
 * each child according to the requested depth, ignore patterns and svn:externals, and queues
 * subdirectories for later passes. The chosen file collector is shared by every scanner, while the
 * reader, options and counters belong to each instance.
 */
package com.miratra.svn.status;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.SVNErrorCode;
import org.tmatesoft.svn.core.SVNErrorMessage;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNLock;
import org.tmatesoft.svn.core.SVNPropertyValue;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.internal.db.SVNSqlJetDb;
import org.tmatesoft.svn.core.internal.wc.DefaultSVNOptions;
import org.tmatesoft.svn.core.internal.wc.SVNErrorManager;
import org.tmatesoft.svn.core.internal.wc.SVNExternal;
import org.tmatesoft.svn.core.internal.wc.SVNFileType;
import org.tmatesoft.svn.core.internal.wc.SVNFileUtil;
import org.tmatesoft.svn.core.internal.wc17.SVNWCContext;
import org.tmatesoft.svn.core.internal.wc17.db.ISVNWCDb.SVNWCDbKind;
import org.tmatesoft.svn.core.internal.wc17.db.ISVNWCDb.WCDbInfo;
import org.tmatesoft.svn.core.internal.wc17.db.SVNWCDb;
import org.tmatesoft.svn.core.internal.wc17.db.SVNWCDbRoot;
import org.tmatesoft.svn.core.wc.ISVNOptions;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.util.SVNLogType;

import talvatra.CancelToken;
import talvatra.PathWithDepth;
import talvatra.PathDepthSet;
import talvatra.CompareUtils;
import talvatra.Depth;
import talvatra.Diagnostics;
import talvatra.AssertionFailure;
import talvatra.FileUtils2;
import talvatra.Logger3;
import talvatra.LoggerFactory3;
import talvatra.NullOutputStream;
import talvatra.PathMap;
import talvatra.PathNormalizer;
import talvatra.PathUtils;
import talvatra.Pair;
import talvatra.Platform2;
import talvatra.RepoPath;
import talvatra.ScanState;
import talvatra.StatusIndex;

public class StatusScanner {

  /**
   * Chosen once in the static initializer and shared by all scanners; loadChildren uses it to list
   * a directory and describe the directory itself.
   */
  public static final FileInfoCollector collector;

  /**
   * Path of the admin directory relative to the root, compared in scanNode so that a top-level
   * admin folder is not reported as an unversioned node.
   */
  private static final RepoPath adminDirName = RepoPath.of(SVNFileUtil.getAdminDirectoryName());

  private static final Logger3 log = LoggerFactory3.getLogger("talvatra.core.status");
  /**
   * Separate logger so that contents found unchanged after a full comparison can be traced without
   * enabling all status debug output.
   */
  private static final Logger3 textModifiedLog = LoggerFactory3.getLogger("talvatra.core.status.text-modified");

  /**
   * Holds the database view built by openDb for the requested paths; it is the only source of
   * versioned node state during a scan.
   */
  private final WcStatusReader statusDb;
  private final StatusOptions config;
  private final CancelToken context;
  private final File root;
  private final PathNormalizer pathFactory;
  /**
   * Counts full content comparisons and those that found no change; returned by getStats and
   * passed into reportChild.
   */
  private final RatioCounter stats;

  static {
    FileInfoCollector fileCollector = null;

    // The reflective collector is only attempted on non-legacy platforms; legacy platforms go
    // straight to the fallback below.
    final boolean multiThreadedMode = !Platform2.isLegacy();

    if (multiThreadedMode) {
      try {
        final Class<?> clazz = Class.forName("com.miratra.svn.status.SuSvnStatusFileInfoCollectorNio");
        // Loading by name lets the code run when that class is absent: NoClassDefFoundError is
        // swallowed silently, and the other reflective failures are logged, leaving fileCollector
        // null.
        fileCollector = (FileInfoCollector)clazz.newInstance();
      }
      catch (final NoClassDefFoundError x) {
        // Class not present: the fallback collector is used.
      }
      catch (final ClassNotFoundException ex) {
        log.error(ex.getMessage());
      }
      catch (final InstantiationException ex) {
        log.error(ex.getMessage());
      }
      catch (final IllegalAccessException ex) {
        log.error(ex.getMessage());
      }
    }

    // Any failure above leaves the field null, so the fallback guarantees collector is never null
    // after class initialization.
    if (fileCollector == null) {
      fileCollector = new FallbackFileInfoCollector();
    }

    collector = fileCollector;
    log.info("File collector is '" + collector.getName() + "'.");
  }

  /**
   * Requires root to be exactly a working-copy root and fails the check for any subdirectory. The
   * database is opened only for the entries of cs, so the returned scanner should be used with
   * those same targets.
   */
  public static StatusScanner create(@NotNull final File root, final PathDepthSet cs, final StatusOptions config, final CancelToken ctx) throws SVNException {

    // We should start exactly from WC root.
    Diagnostics.check(root.equals(StatusScanner.resolveRoot(root, ctx, true)));

    final ISVNOptions wcOptions = config.getSvnOptions();

    final PathNormalizer pathFactory = PathNormalizer.of(root);
    final WcStatusReader db = openDb(root, cs.getEntries(), wcOptions, config.getFlags(), ctx.getContext(), pathFactory);
    return new StatusScanner(root, db, ctx, config, pathFactory);
  }

  public static void crawl(@NotNull final File rootDir, @NotNull final PathDepthSet cs, final boolean descend, @NotNull final StatusFlags flagEntries, @NotNull final CancelToken ctx, @NotNull final StatusReceiver out) throws SVNException {
    // The third option argument is null, and the default ConfigEntry passed below is the pause
    // setting that scanTree polls between directories.
    final StatusOptions config = new StatusOptions(ctx.getContext().getOptions(), flagEntries, null);
    final StatusScanner scanner = StatusScanner.create(rootDir, cs, config, ctx);
    scanner.scanTree(cs, descend, out, ConfigEntry.DEFAULT);
  }

  public static void collectStatus(@NotNull final File file, final boolean descend, @NotNull final Depth depth, final @NotNull StatusReceiver out, @NotNull CancelToken ctx, @NotNull StatusFlags flagEntries) throws SVNException {
    // Status is always computed from the enclosing root; the file becomes a single target with the
    // given depth.
    final File root = StatusScanner.resolveRoot(file, ctx, true);
    final RepoPath path = PathUtils.toRepoPath(root, file);
    final PathDepthSet cs = PathDepthSet.of(path, depth);
    crawl(root, cs, descend, flagEntries, ctx, out);
  }

  /**
   * Forces infinite depth and all four flags on, so the target is examined as fully as the options
   * allow.
   */
  public static StatusBase getStatus(@NotNull File path, @NotNull CancelToken ctx) throws SVNException {
    final File root = StatusScanner.resolveRoot(path, ctx, true);
    final RepoPath repoPath = PathUtils.toRepoPath(root, path);
    final PathDepthSet cs = PathDepthSet.of(repoPath, Depth.INFINITY);
    // One-element array so that the receiver can hand a value back; it stays null unless the
    // collector stores a status for the path.
    final StatusBase[] result = new StatusBase[1];
    crawl(root, cs, true, new StatusFlags(true, true, true, true), ctx, new SingleStatusCollector(path, result));
    return result[0];
  }

  public static ExternalEntryStatus getEntryStatus(File path, CancelToken ctx) throws SVNException {
    final StatusBase status = getStatus(path, ctx);
    // Returns null when the status is absent or of another type, so callers cannot tell these two
    // cases apart.
    return status instanceof ExternalEntryStatus ? (ExternalEntryStatus)status : null;
  }

  public static VersionedEntryStatus getFileStatus(File path, CancelToken ctx) throws SVNException {
    final StatusBase status = getStatus(path, ctx);
    return status instanceof VersionedEntryStatus ? (VersionedEntryStatus)status : null;
  }

  /**
   * Opens a fresh database view for just this path and returns its node, or null when the database
   * does not track it.
   */
  public static NodeInfo getPathStatus(@NotNull final File root, @NotNull final RepoPath path, @NotNull final CancelToken ctx) throws SVNException {
    final SVNWCContext context = ctx.getContext();

    final PathNormalizer pathFactory = PathNormalizer.of(root);
    final WcStatusReader db = openDb(root, Collections.singletonList(new PathWithDepth(path, Depth.INFINITY)), context.getOptions(), new StatusFlags(true, true, true, true), context, pathFactory);
    return db.getNode(path);
  }

  public static boolean isWcRoot(File dir, final CancelToken ctx) {
    try {
      // Any failure to resolve the root, including a directory outside every working copy, yields
      // false instead of an exception.
      return CompareUtils.equal(dir, resolveRoot(dir, ctx, true));
    }
    catch (SVNException e) {
      return false;
    }
  }

  /**
   * Returns root of working copy containing the given file.
   *
   * @param file directory or file
   * @return working copy root directory, i.e. a folder with .svn
   * @throws org.tmatesoft.svn.core.SVNException when working copy is invalid
   */
  @NotNull
  public static File resolveRoot(@NotNull File file, @NotNull CancelToken context, boolean checkRoot) throws SVNException {
    // With checkRoot true, getWcRoot also rejects a root whose database handle is missing or whose
    // id is -1; the result is then normalized by WcStatusReader.
    return WcStatusReader.normalizeRootFile(getWcRoot(file, context, checkRoot));
  }

  /**
   * @param file directory or file
   * @return working copy root directory, i.e. a folder with .svn; null otherwise
   */
  public static File findRoot(File file, final CancelToken context) {
    // Converts the not-a-working-copy error into null; any SVNException has the same effect.
    try {
      return resolveRoot(file, context, true);
    }
    catch (SVNException e) {
      return null;
    }
  }

  public static boolean isWorkingCopy(File file, final CancelToken context) {
    try {
      resolveRoot(file, context, true);
      return true;
    }
    catch (SVNException e) {
      return false;
    }
  }

  /**
   * Versioned means the file lies inside a working copy, maps to a relative path, and has a
   * database node; any error counts as unversioned.
   */
  public static boolean isVersioned(File file, final CancelToken context) {
    try {
      final File root = resolveRoot(file, context, true);
      final RepoPath path = PathUtils.toRepoPath(root, file);
      // A null relative path means the file could not be expressed relative to the resolved root.
      if (path == null) {
        return false;
      }
      return getPathStatus(root, path, context) != null;
    }
    catch (SVNException e) {
      return false;
    }
  }

  public static boolean isExternalBelowRoot(ExternalEntryStatus status) {
    // The root of a scan has an empty relative path, so only externals found beneath it match.
    return !status.getRelativePath().isEmpty() && status.getRole() == NodeRole.EXTERNAL;
  }

  public static void vacuumDb(@NotNull File path, @NotNull CancelToken context) throws SVNException {
    // Uses the root's SQL database handle rather than the higher-level db object used by
    // getDbProperties.
    final SVNWCDbRoot rootDir = getWcRoot(path, context, true);
    WcStatusReader.stampCheckVersion(rootDir.getSDb());
  }

  public static Map getDbProperties(@NotNull File path, @NotNull CancelToken context) throws SVNException {
    final SVNWCDbRoot root = getWcRoot(path, context, true);
    // Reads changelists for the given path through the root's db and the context options; the raw
    // Map type leaves its contents to the reader.
    return WcStatusReader.readChangelists(path, root.getDb(), context.getContext().getOptions());
  }

  private StatusScanner(@NotNull File root, @NotNull WcStatusReader statusDb, @NotNull CancelToken context, @NotNull StatusOptions config, @NotNull PathNormalizer pathFactory) {
    this.context = context;
    this.root = root;
    this.statusDb = statusDb;
    this.config = config;
    this.pathFactory = pathFactory;
    // A new counter for each scanner, so the statistics cover only scans run through this
    // instance.
    this.stats = new RatioCounter();
  }

  public File getRoot() {
    return root;
  }

  public RatioCounter getStats() {
    return stats;
  }

  public boolean hasLocalChanges() {
    // Delegates to the reader's upgrade-required flag.
    return statusDb.isUpgradeRequired();
  }


  public boolean isComplete() {
    // Delegates to the reader's missing-pristines flag.
    return statusDb.hasMissingPristines();
  }

  public NodeInfo getStatusOf(RepoPath path) {
    return statusDb.getNode(path);
  }

  /**
   * The path must lie under this scanner's root, or the checkNotNull fails. A null pause setting
   * means the scan cannot be paused.
   */
  public void scanPath(File path, Depth depth, boolean descend, StatusReceiver out) throws SVNException {
    final RepoPath repoPath = PathUtils.toRepoPath(root, path);
    Diagnostics.checkNotNull(repoPath);

    final PathDepthSet cs = new PathDepthSet();
    cs.addEntry(new PathWithDepth(repoPath, depth));
    scanTree(cs, descend, out, null);
  }

  /**
   * Scans breadth first from the root: the queue starts with the root entry, and scanNode appends
   * subdirectories to its end. The third IgnoredEntry value reaches scanNode as isIgnored, which
   * puts a node in scope even without an indexed depth. The returned set holds the depths actually
   * visited, built from visitingStacks, and may differ from the targets when externals, nested
   * copies or unversioned trees were cut off.
   */
  @NotNull
  public PathDepthSet scanTree(PathDepthSet targets, boolean descend, StatusReceiver out, ConfigEntry pauseConfig) throws SVNException {
    final long t0 = System.currentTimeMillis();

    final DirectoryScan dirScan = new DirectoryScan(descend, pathFactory);
    final List<IgnoredEntry> queue = new ArrayList<>();
    queue.add(new IgnoredEntry(RepoPath.ROOT, false, false));
    // Index of requested paths and depths, queried by scanNode for each node's depth, its
    // requested children and whether it was named explicitly.
    final StatusIndex tr = new StatusIndex(targets.getRoot(), pathFactory);
    final ScanState state = new ScanState();

    final PathDepthSet visitingStacks = new PathDepthSet();
    while (!queue.isEmpty()) {
      // Removing from the head of the list keeps the order first-in-first-out, so a parent is
      // always processed before its children.
      final IgnoredEntry ignoredEntry = queue.remove(0);
      final RepoPath stackPath = ignoredEntry.getEntry();
      scanNode(stackPath, tr, visitingStacks, ignoredEntry.isDirIgnored(), ignoredEntry.isIgnored(), dirScan, out, queue, state);
      state.markVisited(stackPath);

      // Pausing is checked only between nodes and only when a pause setting exists and reports
      // cancellation; otherwise the loop just continues.
      if (pauseConfig == null || !pauseConfig.isCancelled()) {
        continue;
      }
      // Even when cancelled, the scan goes on if nothing is pending for the targets; otherwise
      // PausedSets carries the partial results and the pending set out of the loop.
      final Set paused = state.pendingFor(tr).getPending();
      if (paused.isEmpty()) {
        continue;
      }
      throw new PausedSets(state.results(tr), paused);
    }
    // Reached only when the queue drains without a pause.
    state.complete();
    if (log.isDebugEnabled()) {
      log.debug("Scanning of " + targets.getRoot() + " took " + (System.currentTimeMillis() - t0) + "ms.");
    }

    final PathDepthSet result = new PathDepthSet();
    result.setEntries(state.results(new StatusIndex(visitingStacks.getEntries(), pathFactory)));
    return result;
  }

  /**
   * Reports one node and dispatches its children. The node is in scope when the index gives it a
   * depth or the parent queued it as reported. When the index has no FILES-covering depth,
   * explicitly requested children can raise it to FILES. Unversioned nodes are checked against
   * externals, nested working copies and ignore state before they are reported. The depth finally
   * used is recorded in visitingStacks, and each child is reported, skipped or queued according to
   * its kind and that depth.
   */
  private void scanNode(RepoPath path, StatusIndex tr, PathDepthSet visitingStacks, boolean isDirIgnored, boolean isIgnored,
                        DirectoryScan dirScan, StatusReceiver out, List queue, ScanState state) throws SVNException {
    Depth depth = tr.getDepth(path, false);
    FileInfo fileInfo = null;
    Map infos = null;
    // Unless the depth covers files, check the requested children
    if (depth == null || !Depth.covers(depth, Depth.FILES)) {
      // Example: if path "a" has no depth but "a/x.txt" was requested and is a file, depth becomes
      // FILES, so all files in "a" are reported. If every requested child is an existing
      // directory, the depth stays and those children are queued by the else branch below.
      final Set childStacks = tr.getChildren(path);
      if (!childStacks.isEmpty()) {
        final Pair pair = loadChildren(path);
        fileInfo = (FileInfo)pair.getFirst();
        infos = (Map)pair.getSecond();
        // Index the children by path
        final PathMap map = new PathMap(pathFactory);
        // Copying into a PathMap lets the requested child paths, which may differ in form, be
        // looked up through the path normalizer.
        final List keys = new ArrayList<RepoPath>(infos.keySet());
        for (final Iterator it = keys.iterator(); it.hasNext();) {
          final RepoPath child = (RepoPath)it.next();
          map.put(child, infos.get(child));
        }
        // Use files depth unless every requested child is a directory.
        for (final Iterator it = childStacks.iterator(); it.hasNext();) {
          final RepoPath child = (RepoPath)it.next();
          final FileInfo childInfo = (FileInfo)map.get(child);
          // A requested child missing from disk counts as a non-directory, which also switches the
          // node to FILES depth.
          if (childInfo == null || childInfo.getFileType() != SVNFileType.DIRECTORY) {
            depth = Depth.FILES;
            break;
          }
        }
      }
    }

    final boolean inScope = depth != null || isIgnored;
    final boolean requested = tr.isRequested(path);

    // A node reaches here only through the root entry, a queue entry or a request, so being
    // neither in scope nor requested breaks an internal rule.
    Diagnostics.check(inScope || requested);
    // A full scan lists the children; for EMPTY depth outside an explicit request the children
    // are not listed here, and only the node itself is reported.
    final boolean fullStatusScan = requested || depth != null && depth != Depth.EMPTY;

    // The listing may already have been loaded above; a full scan reloads only when it is missing.
    if (fullStatusScan && (fileInfo == null || infos == null)) {
      final Pair pair = loadChildren(path);
      fileInfo = (FileInfo)pair.getFirst();
      infos = (Map)pair.getSecond();
    }
    else if (fileInfo == null) {
      final File file = new File(root, path.toFilePath());
      // Without a listing, only directories get a minimal FileInfo; a file reached this way keeps
      // a null FileInfo and is later treated as absent on disk.
      fileInfo = file.isDirectory() ? (FileInfo)new SimpleFileInfo(file.getName(), file, SVNFileType.DIRECTORY, 0, 0) : (FileInfo)null;
    }

    final NodeStatus status = statusDb.getNode(path);
    // Nothing on disk and nothing in the database: there is nothing to report and no children to
    // visit.
    if (fileInfo == null && status == null) {
      return;
    }

    Diagnostics.check(status == null || status.getKind() == SVNWCDbKind.Dir || fileInfo != null);

    // Non-short-circuit & on booleans; the ignored state from the parent applies only when the
    // database has no node here.
    final EntryPresence fileStatus = getReportStatus(fileInfo, isDirIgnored & status == null);
    final ScheduleStatus statusKind = status != null ? getStatusKind(status) : null;

    // A null schedule covers unversioned paths and also excluded, server-excluded and not-present
    // nodes, as getStatusKind maps these to null.
    if (statusKind == null) {
      if (adminDirName.equals(path)) {
        return;
      }

      final SVNExternal match = (SVNExternal)dirScan.getMatcher().get(path);
      if (match != null) {
        // The path itself is announced before any external status, even when the node is out of
        // scope.
        out.accept(path);
        if (inScope) {
          reportExternal(root, path, out, EntryPresence.PRESENT, match, context);
          // INFINITY marks the whole external subtree as handled, and returning here means it is
          // never listed or queued.
          visitingStacks.put(path, Depth.INFINITY);
        }
        return;
      }

      if (fileInfo != null) {
        final File file = fileInfo.getFile();
        // checkRoot false accepts any directory that parses as a root, so a nested working copy
        // stops the scan here, reported with the NESTED role.
        if (file.equals(resolveRoot(file, context, false))) {
          if (inScope) {
            reportNotVersioned(root, path, out, context);
            visitingStacks.put(path, Depth.INFINITY);
          }
          return;
        }
      }

      if (inScope) {
        final boolean ignored = isIgnored(path, dirScan);
        reportLocal(root, path, out, fileStatus, ignored);
      }

      // Unversioned content is not descended into when it is missing or ignored, or when the scan
      // is non-recursive and the path was not requested; the subtree is still marked as covered.
      if (fileStatus != EntryPresence.PRESENT || (!dirScan.isRecursive() && !requested)) {
        visitingStacks.put(path, Depth.INFINITY);
        return;
      }
    }
    else {
      if (inScope) {
        // Only the scan root gets the ROOT role; afterwards any parent node with an absence kind
        // is reported as well.
        reportWcEntry(root, path, fileStatus, statusKind, status, out, path.isRoot() ? NodeRole.ROOT : NodeRole.NONE);
        reportParentEntry(status, out);
      }
    }

    if (inScope) {
      // Recorded depth rules: no indexed depth means the node came in through a parent and counts
      // as INFINITY; EMPTY is widened to FILES; otherwise the depth is kept.
      if (depth == null) {
        visitingStacks.put(path, Depth.INFINITY);
      }
      else if (depth == Depth.EMPTY) {
        visitingStacks.put(path, Depth.FILES);
      }
      else {
        visitingStacks.put(path, depth);
      }
    }
    if (fileInfo != null) {
      // Registers svn:externals of this node in the shared matcher before the children are
      // visited, so the externals checks above see them when the queued children come up.
      collectExternals(path, fileInfo.getFile(), status, dirScan.getMatcher());
    }
    // Without a listing there are no children to visit; the node is marked done only when in
    // scope.
    if (infos == null) {
      if (inScope) {
        state.markDone(path);
      }
      return;
    }

    final boolean reportImmediates = inScope && depth != null && Depth.covers(depth, Depth.IMMEDIATES);
    final boolean reportFiles = inScope && depth != null && Depth.covers(depth, Depth.FILES);
    // Global ignore patterns plus this node's svn:ignore lines, matched against each child's name.
    final List ignoredPatterns = collectIgnorePatterns(status);

    final List childrenKeys = new ArrayList<RepoPath>(infos.keySet());
    for (final Iterator it = childrenKeys.iterator(); it.hasNext();) {
      final RepoPath child = (RepoPath)it.next();
      // A null value means the child exists only in the database, as added by loadChildren, so its
      // node must exist and its type comes from the database kind.
      final FileInfo childInfo = (FileInfo)infos.get(child);
      NodeStatus childStatus = null;
      final SVNFileType childFileType;
      if (childInfo != null) {
        childFileType = childInfo.getFileType();
      }
      else {
        childStatus = Diagnostics.checkNotNull(statusDb.getNode(child));
        childFileType = getFileType(Diagnostics.checkNotNull(childStatus));
      }
      Diagnostics.check(childInfo != null || childStatus != null);

      final boolean ignored = matchesAny(child.getName(), ignoredPatterns);
      final EntryPresence entryPresence = getReportStatus(childInfo, ignored);
      // Only unversioned children or nodes with an absence kind inherit the ignored state into
      // their own scan.
      final boolean ignoredChild = (childStatus == null || getAbsenceKind(childStatus) != null) && ignored;

      // A database node of any kind other than Dir, including Unknown for which getFileType
      // returns null, counts as a file.
      final boolean isFile = childFileType == SVNFileType.FILE || childFileType == SVNFileType.SYMLINK || childStatus != null
        && childStatus.getKind() != SVNWCDbKind.Dir;
      final boolean isDir = childFileType == SVNFileType.DIRECTORY || childStatus != null && childStatus.getKind() == SVNWCDbKind.Dir;

      // Files are reported under FILES or deeper, directories are queued under IMMEDIATES or
      // deeper.
      if (isFile && reportFiles || isDir && reportImmediates) {
        // Children that exist on disk have no node loaded yet, so it is fetched here once the
        // child is known to be reported.
        if (childStatus == null) {
          childStatus = statusDb.getNode(child);
        }

        if (!inScope) {
          if (isDir) {
            queue.add(new IgnoredEntry(child, ignoredChild, false));
            state.markQueued(child);
            continue;
          }
          Diagnostics.check(isFile);
        }

        if (childStatus != null) {
          // First reports the node's absence entry, if it has one; reportExisting then covers
          // conflicted nodes missing from disk. Either case, with the child absent on disk, means
          // nothing more is reported for it.
          final boolean reported = reportEntry(childStatus, out);

          if (reportExisting(root, child, entryPresence, childStatus, out) || reported && entryPresence == EntryPresence.ABSENT) {
            continue;
          }
        }
        else if (entryPresence == EntryPresence.ABSENT) {
          continue;
        }

        if (isFile) {
          // A file is reported directly in this pass, and its parent entry follows when the parent
          // has an absence kind.
          reportChild(this.context.getContext(), root, childInfo, child, childStatus, out, ignoredPatterns, stats);
          reportParentEntry(childStatus, out);
        }
        else if (isDir) {
          // The directory is queued rather than reported now; passing reportFiles as the in-scope
          // flag makes the child itself reportable in its own pass.
          queue.add(new IgnoredEntry(child, ignoredChild, reportFiles));
          state.markQueued(child);
        }
        else {
          throw new AssertionFailure();
        }
      }
      else {
        // Outside the reported depth, only explicitly requested directories are followed; other
        // children are skipped silently.
        if (!tr.isRequested(child) || !isDir)
          continue;

        if (childStatus == null) {
          childStatus = statusDb.getNode(child);
        }

        // A requested directory is queued when it exists on disk or is versioned without an
        // absence kind.
        if (entryPresence == EntryPresence.PRESENT || childStatus != null && getAbsenceKind(childStatus) == null) {
          queue.add(new IgnoredEntry(child, ignoredChild, false));
          state.markQueued(child);
        }
      }
    }

    if (inScope) {
      state.markDone(path);
    }
  }

  /**
   * Reports the parent only through reportEntry, so a parent without an absence kind produces no
   * output.
   */
  private void reportParentEntry(NodeStatus status, @NotNull StatusReceiver out) throws SVNException {
    if (status == null) {
      return;
    }

    final NodeStatus parentStatus = status.getParent();
    if (parentStatus == null)
      return;

    reportEntry(parentStatus, out);
  }

  /**
   * Returns a Pair of the directory's own FileInfo, or null, and a Map from child path to
   * FileInfo. Disk entries take precedence; children known only to the database map to null.
   * HashMap order means children are not visited in a sorted order.
   */
  private Pair loadChildren(RepoPath path) throws SVNException {
    // Collect file system entries
    final Pair result = collector.collect(root, path);
    final FileInfo fileInfo = (FileInfo)result.getFirst();
    final List fileInfos = (List)result.getSecond();
    final Map dirContent = new HashMap();
    if (fileInfos != null) {
      for (final Iterator it = fileInfos.iterator(); it.hasNext();) {
        final FileInfo info = (FileInfo)it.next();
        dirContent.put(RepoPath.child(path, info.getName()), info);
      }
    }
    // Add children known only to the db
    final List children = statusDb.getChildren(path);
    if (children != null) {
      for (final Iterator it = children.iterator(); it.hasNext();) {
        final RepoPath childPath = (RepoPath)it.next();
        if (dirContent.containsKey(childPath))
          continue;
        dirContent.put(childPath, null);
      }
    }
    return new Pair(fileInfo, dirContent);
  }

  /**
   * Returns true when the normalized path lies under any path in the directory scan's matcher,
   * which collectExternals fills with svn:externals entries.
   */
  private boolean isIgnored(RepoPath path, DirectoryScan dirScan) {
    final PathMap matcher = dirScan.getMatcher();
    final RepoPath pathCopy = pathFactory.normalize(path);
    for (final Iterator it = matcher.keySet().iterator(); it.hasNext();) {
      final RepoPath parent = (RepoPath)it.next();
      if (pathCopy.isUnder(parent)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Example: global patterns {"*.o"} and svn:ignore "tmp\r\n  \r\nbuild " yield ["*.o", "tmp",
   * "build"]: the tokenizer splits on CR and LF, entries are trimmed, and blank lines are dropped.
   */
  private List collectIgnorePatterns(NodeStatus status) {
    List ignorePatterns = Collections.emptyList();
    final String[] globalIgnores = config.getSvnOptions().getIgnorePatterns();
    if (globalIgnores != null && globalIgnores.length > 0) {
      ignorePatterns = new ArrayList();
      ignorePatterns.addAll(Arrays.asList(globalIgnores));
    }
    if (status == null) {
      return ignorePatterns;
    }

    final SVNPropertyValue prop = status.getProperties().getValue("svn:ignore");
    if (prop == null) {
      return ignorePatterns;
    }

    // Copied because the list may be the immutable empty list or one shared with no other owner;
    // adding to the empty list would throw.
    ignorePatterns = new ArrayList(ignorePatterns);
    final StringTokenizer tok = new StringTokenizer(prop.getString(), "\r\n");
    while (tok.hasMoreTokens()) {
      final String ignore = tok.nextToken().trim();
      if (ignore.length() <= 0)
        continue;
      ignorePatterns.add(ignore);
    }

    return ignorePatterns;
  }

  /**
   * Returns false, reporting nothing, when the node has no absence kind. Otherwise returns true
   * even when a missing repository root or path only logs a warning, so callers treat the node as
   * handled either way. The lock id, when a lock exists, is passed in the report's last field.
   */
  private boolean reportEntry(@NotNull final NodeStatus status, @NotNull final StatusReceiver out) throws SVNException {

    final ExistenceStatus absenceKind = getAbsenceKind(status);
    if (absenceKind == null)
      return false;

    final SVNLock lock = status.getLock();

    final String uuid = lock != null ? lock.getID() : null;
    final RepositoryInfo repos = status.getRepository();
    if (repos == null) {
      log.warn("Auxiliary entry " + status.getLocalPath() + " has no repository root set.");
      return true;
    }
    final RepoPath repoPath = status.getBasePath();
    if (repoPath == null) {
      log.warn("Auxiliary entry " + status.getLocalPath() + " has no repository path set.");
      return true;
    }

    out.accept(new StatusReport(status.getLocalPath(), repos, repoPath, status.getKind().toNodeKind(), status.getBaseRevision(),
      status.getDepth(), absenceKind, uuid));
    return true;
  }

  /**
   * Maps NotPresent first, then delegates to mapExcludeReason; a null result means the node is
   * present in the normal sense.
   */
  private ExistenceStatus getAbsenceKind(@NotNull NodeStatus status) {
    if (status.getStatus() == StatusKind.NotPresent) {
      return ExistenceStatus.NOT_PRESENT;
    }
    return mapExcludeReason(status.getStatus());
  }

  private static boolean isSameRoot(File node, RepoPath child, final CancelToken ctx) {
    final File childPath = new File(node, child.toFilePath());
    try {
      // True only when the child directory is itself the root of a working copy; any resolution
      // error counts as false.
      return CompareUtils.equal(resolveRoot(childPath, ctx, true), childPath);
    }
    catch (SVNException e) {
      return false;
    }
  }

  /**
   * Adds each requested path's ancestors at FILES depth so that the reader also loads the parents.
   * The walk stops at the first ancestor already covering FILES. Example: requesting "a/b/c" with
   * "a" already at INFINITY adds only "a/b"; an ancestor stored at EMPTY is raised to FILES.
   */
  private static WcStatusReader openDb(File box, List changeSet, ISVNOptions options, StatusFlags flags,
                                       SVNWCContext context, PathNormalizer pathFactory) throws SVNException {
    final long t0 = System.currentTimeMillis();
    // Prepare trace
    final PathDepthSet tr = new PathDepthSet();
    tr.setEntries(changeSet);
    for (final Iterator it = changeSet.iterator(); it.hasNext();) {
      final PathWithDepth next = (PathWithDepth)it.next();
      final RepoPath checkParent = next.getPath().getParent();
      RepoPath parent = checkParent;
      while (parent != null) {
        final Depth parentDepth = tr.get(parent);
        if (parentDepth != null && Depth.covers(parentDepth, Depth.FILES)) {
          break;
        }
        tr.put(parent, Depth.FILES);
        parent = parent.getParent();
      }
    }

    // Build status tree
    final WcStatusReader db = WcStatusReader.read(box, tr.getEntries(), (SVNWCDb)context.getDb(), options, flags, pathFactory);
    // Elapsed time covers the ancestor expansion as well as the database read.
    log.debug("Reading database at " + box + " for " + changeSet + " took " + (System.currentTimeMillis() - t0) + " millis.");
    return db;
  }

  private static boolean isTimestampChanged(final long fsTime, final long dbTime) {
    // Both values are rounded first, so differences finer than the rounding unit are not counted
    // as changes.
    return SVNFileUtil.roundTimeStamp(fsTime) != SVNFileUtil.roundTimeStamp(dbTime);
  }

  private static void reportExternal(final File wcRoot, final RepoPath repoPath, final StatusReceiver out, final EntryPresence fileStatus,
                                     final SVNExternal match, final CancelToken context) throws SVNException {

    final SVNRevision pegRevision = match.getRevision();
    // A missing peg revision or one numbered -1 gives base revision -1; otherwise its number is
    // used.
    final long baseRevision = pegRevision == null || pegRevision.getNumber() == -1 ? -1 : pegRevision.getNumber();

    final SVNURL url = match.getResolvedURL();
    // An external whose directory is its own working-copy root is reported with NORMAL schedule;
    // otherwise the schedule stays null.
    final boolean hiwyChild = isSameRoot(wcRoot, repoPath, context);

    // Without a resolved URL the external is reported without repository info.
    final RepositoryInfo repos = url != null ? RepositoryInfo.of(-1, url.toDecodedString(), null) : null;
    out.accept(newEntry(wcRoot, repoPath, fileStatus, hiwyChild ? ScheduleStatus.NORMAL : null, repos, baseRevision, NodeRole.EXTERNAL, false));
  }

  private static void reportLocal(final File wcRoot, final RepoPath repoPath, final StatusReceiver out, final EntryPresence fileStatus,
                                  final boolean ignored) throws SVNException {
    // Unversioned paths get no schedule, no repository info and revision -1; only presence and
    // ignore state carry information.
    out.accept(newEntry(wcRoot, repoPath, fileStatus, null, null, -1, NodeRole.NONE, ignored));
  }

  private static void reportNotVersioned(final File wcRoot, final RepoPath repoPath, final StatusReceiver out,
                                         final CancelToken context) throws SVNException {
    RepositoryInfo reposInfo = null;
    try {
      // Reads repository root, uuid and relative path from the nested working copy. Any failure
      // leaves reposInfo null, and the nested copy is still reported without repository info.
      WCDbInfo info = context.getContext().getDb().readInfo(
        new File(wcRoot, repoPath.toFilePath()),
        WCDbInfo.InfoField.reposRootUrl, WCDbInfo.InfoField.reposUuid, WCDbInfo.InfoField.reposRelPath);
      // The relative path is converted to forward slashes before being appended, because URL paths
      // use '/' on every platform.
      reposInfo = RepositoryInfo.of(-1, info.reposRootUrl.appendPath(info.reposRelPath.getPath().replace(File.separatorChar, '/'), false).toDecodedString(),
        info.reposUuid);
    }
    catch (SVNException e) {
    }
    out.accept(newEntry(wcRoot, repoPath, EntryPresence.PRESENT, null, reposInfo, -1, NodeRole.NESTED, false));
  }

  /**
   * Reports a conflicted node that is missing on disk, and returns true only when it did so.
   */
  private static boolean reportExisting(final File wcRoot, final RepoPath path, final EntryPresence presence,
                                        @Nullable final NodeStatus status, final StatusReceiver out) throws SVNException {
    // Report missing conflicts
    if (status == null)
      return false;

    // The node must carry conflict info, be absent on disk, and have either no status kind or one
    // that maps to an exclude reason.
    if (status.getConflictInfo() == null)
      return false;

    if (presence != EntryPresence.ABSENT)
      return false;

    final StatusKind statusKind = status.getStatus();
    if (statusKind != null && mapExcludeReason(statusKind) == null)
      return false;

    // The entry is reported as absent with no schedule, text modification FALSE and zero size and
    // timestamp.
    out.accept(new VersionedEntryStatus(wcRoot, path, null, EntryPresence.ABSENT, -1, status.getRepository(), null,
      status.getChangedAuthor(), status.getChangedRevision(), status.getChangedDate(), status.isSwitched(),
      status.isWorkingCopyLocked(), status.getFileExternal(), status.getConflictInfo(), status.getLock(), status.getChangelist(), false, status.isPropsModified(), Boolean.FALSE, 0L, 0L,
      null, 0L, status.getProperties(), false));
    return true;
  }

  /**
   * Reports a file child. Without a database node it is an unversioned entry, ignored by name
   * pattern, with text modification TRUE and the disk size and time. With a node it copies the
   * database fields, and text modification comes from checkTextModified, which may be null when
   * the state is unknown.
   */
  private static void reportChild(final SVNWCContext context, final File wcRoot, @Nullable final FileInfo fileInfo,
                                  final RepoPath repoPath, @Nullable final NodeStatus status, final StatusReceiver out, final List ignorePatterns,
                                  @NotNull RatioCounter stats) throws SVNException {

    if (status == null) {
      final boolean ignored = matchesAny(repoPath.getName(), ignorePatterns);
      final EntryPresence fileStatus = getReportStatus(fileInfo, ignored);
      out.accept(new VersionedEntryStatus(wcRoot, repoPath, null, fileStatus, -1, null, null, null, -1, -1, false, false,
        null, null, null, null, false, false, Boolean.TRUE, fileInfo.getSize(), fileInfo.getTimestamp(), null, -1, null, false));
      return;
    }
    final Boolean textModified = checkTextModified(fileInfo, status, context, stats);
    final ScheduleStatus statusKind = getStatusKind(status);
    final boolean locked = status.isWorkingCopyLocked();
    final boolean switched = status.isSwitched();
    final boolean propsModified = status.isPropsModified();
    final boolean hasRange = hasOwnTimestamp(status);
    final RepoPath baseReposPath = status.getBasePath();
    final long baseRevision = status.getBaseRevision();
    final RepoPath bufferReposPath = status.getWorkPath();
    final long lastCommitRevision = status.getWorkRevision();
    // Changed revision and date are used only for op-depth 0 nodes with a qualifying status;
    // otherwise -1.
    final long changedRev = hasRange ? status.getChangedRevision() : -1;
    final long changedDate = hasRange ? status.getChangedDate() : -1;

    // A versioned file missing on disk is reported ABSENT with zero size and timestamp.
    final EntryPresence fileStatus = fileInfo != null ? EntryPresence.PRESENT : EntryPresence.ABSENT;
    final long timestamp = fileInfo != null ? fileInfo.getTimestamp() : 0;
    final long fileSize = fileInfo != null ? fileInfo.getSize() : 0;

    out.accept(new VersionedEntryStatus(wcRoot, repoPath, statusKind, fileStatus, baseRevision, status.getRepository(), baseReposPath, status.getChangedAuthor(),
      changedRev, changedDate, switched, locked, status.getFileExternal(), status.getConflictInfo(), status.getLock(), status.getChangelist(), textModified,
      propsModified, Boolean.valueOf(fileInfo != null), fileSize, timestamp, bufferReposPath, lastCommitRevision, status.getProperties(), status.getKind() == SVNWCDbKind.Symlink));
  }

  /**
   * Reports a directory node from its database fields; the Boolean passed after the role is
   * whether the path currently exists on disk.
   */
  private static void reportWcEntry(final File wcRoot, final RepoPath repoPath, final EntryPresence fileStatus,
                                    @NotNull final ScheduleStatus statusKind, final NodeStatus status, @Nullable final StatusReceiver out,
                                    final NodeRole entryType) throws SVNException {

    final boolean locked = status.isWorkingCopyLocked();
    final boolean switched = status.isSwitched();
    final boolean propsModified = status.isPropsModified();
    final boolean hasRange = hasOwnTimestamp(status);

    final RepoPath baseReposPath = status.getBasePath();
    final long baseRevision = status.getBaseRevision();

    final RepoPath bufferReposPath = status.getWorkPath();
    final long lastCommitRevision = status.getWorkRevision();

    final long changedRev = hasRange ? status.getChangedRevision() : -1;
    final long changedDate = hasRange ? status.getChangedDate() : -1;

    final File file = new File(wcRoot, repoPath.toFilePath());
    final boolean localAdd = file.exists();

    out.accept(new ExternalEntryStatus(wcRoot, repoPath, statusKind, fileStatus, baseRevision, status.getRepository(), baseReposPath, status.getChangedAuthor(),
      changedRev, changedDate, switched, locked, status.getConflictInfo(), status.getChangelist(),
      propsModified, entryType, Boolean.valueOf(localAdd), bufferReposPath, lastCommitRevision, status.getProperties(), status.getDepth(), false));
  }

  /**
   * Returns false when the file is missing. Returns null when the state cannot be decided: unknown
   * end-of-line style, or a file that cannot be read. Rethrows when the file is readable, so only
   * errors not explained by an unreadable file propagate.
   */
  private static Boolean checkTextModified(@Nullable FileInfo fileInfo, NodeStatus status, @NotNull SVNWCContext ctx, @NotNull RatioCounter stats) throws SVNException {
    try {
      if (fileInfo == null) {
        return false;
      }
      return isContentModified(fileInfo, ctx, status, stats);
    }
    catch (SVNException e) {
      final SVNErrorMessage errorMessage = e.getErrorMessage();
      if (errorMessage != null && errorMessage.getErrorCode() == SVNErrorCode.IO_UNKNOWN_EOL) {
        return null;
      }
      try {
        // fileInfo is non-null here, since the null case returns before any call that can throw.
        final FileInputStream is = new FileInputStream(fileInfo.getFile());
        try {
          FileUtils2.copyStreams(is, NullOutputStream.NULL_STREAM);
        }
        finally {
          is.close();
        }
      }
      catch (IOException notReadable) {
        return null;
      }
      throw e;
    }
  }

  /**
   * Maps the four absence statuses to existence kinds; any other status gives null, meaning
   * present.
   */
  private static ExistenceStatus mapExcludeReason(final StatusKind status) {
    if (status == StatusKind.ServerExcluded) {
      return ExistenceStatus.ABSENT;
    }
    else if (status == StatusKind.Deleted) {
      return ExistenceStatus.DELETED;
    }
    else if (status == StatusKind.Excluded) {
      return ExistenceStatus.DELETED_OTHER;
    }
    else if (status == StatusKind.NotPresent) {
      return ExistenceStatus.NOT_PRESENT;
    }
    return null;
  }

  private static ExternalEntryStatus newEntry(File wcRoot, RepoPath repoPath, EntryPresence fileStatus, ScheduleStatus statusKind, RepositoryInfo repos,
                                              long baseRevision, NodeRole entryType, final boolean ignored) {
    // The repository-relative path is ROOT only when repository info is given; all other database
    // fields are unset or -1.
    return new ExternalEntryStatus(wcRoot, repoPath, statusKind, fileStatus, baseRevision, repos, repos != null ? RepoPath.ROOT : null,
      null, -1, -1, false, false, null, null, false, entryType, Boolean.TRUE, null, -1, null, null, ignored);
  }

  /**
   * Unknown maps to null, and any kind other than the four handled ones fails with
   * AssertionFailure.
   */
  private static SVNFileType getFileType(@NotNull NodeStatus status) {
    final SVNWCDbKind statusKind = status.getKind();
    if (statusKind == SVNWCDbKind.Dir) {
      return SVNFileType.DIRECTORY;
    }
    else if (statusKind == SVNWCDbKind.File) {
      return SVNFileType.FILE;
    }
    else if (statusKind == SVNWCDbKind.Symlink) {
      return SVNFileType.SYMLINK;
    }
    else if (statusKind == SVNWCDbKind.Unknown) {
      return null;
    }
    else {
      throw new AssertionFailure();
    }
  }

  /**
   * Absence wins over ignore: a missing entry is ABSENT even when its name matches an ignore
   * pattern.
   */
  private static EntryPresence getReportStatus(FileInfo fileInfo, boolean isIgnored) {
    if (fileInfo == null) {
      return EntryPresence.ABSENT;
    }
    if (isIgnored) {
      return EntryPresence.IGNORED;
    }
    return EntryPresence.PRESENT;
  }

  /**
   * Each pattern is matched with the Subversion glob rules; an empty list never matches.
   */
  private static boolean matchesAny(String name, List patterns) {
    for (final Iterator it = patterns.iterator(); it.hasNext();) {
      final String pattern = (String)it.next();
      if (DefaultSVNOptions.matches(pattern, name))
        return true;
    }
    return false;
  }

  /**
   * Excluded, server-excluded and not-present give null, so scanNode treats those nodes as
   * unversioned. Any status not listed fails with AssertionFailure.
   */
  private static ScheduleStatus getStatusKind(NodeStatus status) {
    final StatusKind statusKind = status.getStatus();
    if (statusKind == null) {
      return null;
    }
    switch (statusKind) {
      case Excluded:
        return null;
      case ServerExcluded:
        return null;

      case Added:
        return ScheduleStatus.ADDED;
      case Copied:
        return ScheduleStatus.COPIED;
      case HistoryScheduled:
        return ScheduleStatus.HISTORY_SCHEDULED;
      case MovedHere:
        return ScheduleStatus.MOVED;

      case BaseDeleted:
        return ScheduleStatus.DELETED;
      case Incomplete:
        return ScheduleStatus.INCOMPLETE;
      case Normal:
        return ScheduleStatus.NORMAL;
      case NotPresent:
        return null;
      case Obstructed:
        return ScheduleStatus.OBSTRUCTED;
      case Replaced:
        return ScheduleStatus.REPLACED;
      default: {
        throw new AssertionFailure();
      }
    }
  }

  /**
   * Registers each svn:externals definition under repoPath joined with the external's path. When
   * the node has a repository and base path, the URL is resolved against them first. A resolution
   * error is only logged, and the external is still registered.
   */
  private static void collectExternals(RepoPath repoPath, File localDir, NodeStatus status, PathMap matcher) throws SVNException {
    if (status == null) {
      return;
    }
    final SVNPropertyValue property = status.getProperties().getValue("svn:externals");
    if (property == null)
      return;

    for (final SVNExternal external : SVNExternal.parseExternals(localDir, property.getString())) {
      final String externalPath = external.getPath();
      // Definitions without a target path cannot be placed in the tree and are skipped.
      if (externalPath == null)
        continue;

      final RepoPath path = RepoPath.child(repoPath, externalPath);
      final RepositoryInfo repos = status.getRepository();
      final RepoPath baseReposPath = status.getBasePath();
      if (repos != null && baseReposPath != null) {
        try {
          external.resolveURL(repos.getUrl().toUrl(), repos.resolve(baseReposPath).toUrl());
        }
        catch (SVNException e) {
          log.error("Invalid external at " + localDir + "(" + repoPath + "): " + e.getMessage());
        }
      }

      matcher.put(path, external);
    }
  }

  /**
   * Only File nodes are compared. A cheap check comes first: a known translated size (-1 means
   * unknown) that differs, then a changed timestamp. Only then is the full comparison run.
   * Example: sizes 120 and 120 with different rounded times reach the full comparison; sizes 120
   * and 130 reach it without the time check.
   */
  private static boolean isContentModified(final FileInfo fileInfo, final SVNWCContext ctx, NodeStatus status,
                                           @NotNull final RatioCounter textModifiedCounter) throws SVNException {
    if (status.getKind() != SVNWCDbKind.File) {
      return false;
    }

    boolean changed = false;
    final long translastedSize = status.getTranslatedSize();
    if (translastedSize != -1) {
      changed = fileInfo.getSize() != translastedSize;
    }
    if (!changed) {
      // The database time is divided by 1000, because it is kept in units a thousand times finer
      // than the file timestamp.
      changed = isTimestampChanged(fileInfo.getTimestamp(), status.getLastModTime() / 1000);
    }

    if (!changed) {
      return false;
    }

    if (log.isDebugEnabled()) {
      log.debug("Content comparison for " + fileInfo.getFile());
    }
    // Total counts full comparisons; failures, below, counts those where the cheap check flagged a
    // change but the contents matched.
    textModifiedCounter.incrementTotal();
    final boolean textModified = ctx.isTextModified(fileInfo.getFile(), false);

    if (!textModified) {
      if (textModifiedLog.isDebugEnabled()) {
        textModifiedLog.debug("Checked, but unmodified: " + fileInfo.getFile());
      }
      textModifiedCounter.incrementFailures();
    }
    return textModified;
  }

  private static boolean hasOwnTimestamp(NodeStatus status) {
    // Only nodes with op-depth 0 and one of the listed statuses count as having their own
    // timestamp.
    if (status.getOpDepth() != 0L) {
      // Any nonzero op-depth, such as a local add or copy layer, means no own timestamp.
      return false;
    }
    final StatusKind statusKind = status.getStatus();
    return statusKind == StatusKind.Normal || statusKind == StatusKind.BaseDeleted
      || statusKind == StatusKind.Replaced || statusKind == StatusKind.Obstructed || statusKind == StatusKind.Incomplete;
  }

  @NotNull
  public static SVNWCDbRoot getWcRoot(@NotNull File file, @NotNull CancelToken context, boolean checkRoot) throws SVNException {
    final SVNWCDb db = (SVNWCDb)context.getContext().getDb();
    SVNWCDb.DirParsedInfo parsed = db.parseDir(file, SVNSqlJetDb.Mode.ReadOnly, true, false);
    SVNWCDbRoot root = parsed.wcDbDir.getWCRoot();
    // Without checkRoot only a missing root fails; with it, a root lacking a database handle or
    // with id -1 is rejected as well.
    if (root == null || (checkRoot && (root.getSDb() == null || root.getWcId() == -1))) {
      // not a working copy
      SVNErrorMessage errorMessage = SVNErrorMessage.create(SVNErrorCode.WC_NOT_WORKING_COPY, "The node ''{0}'' is not in the working copy", file);
      // SVNErrorManager.error always throws, so a null or invalid root is never returned.
      SVNErrorManager.error(errorMessage, SVNLogType.WC);
    }
    return root;
  }

}
