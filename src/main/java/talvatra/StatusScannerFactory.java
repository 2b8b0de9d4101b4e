/*
 * Builds one StatusScanner per requested path, all sharing this factory's NodeSetGroup,
 * scanned-path set, path set and revision map, so the results of several scans accumulate in the
 * objects returned by getTracker and getPathSet. scan rebases the requested entries onto the path
 * and adds their parent directories. It opens a workspace lock for each scan and creates a status
 * client only when the resolved file is a working-copy root. loadStatus probes one file for
 * repository information to build a WorkingCopyEntry.
 */
package talvatra;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.tmatesoft.svn.core.SVNCancelException;
import org.tmatesoft.svn.core.SVNException;

class StatusScannerFactory implements LockScanner
{
  private final StatusContext context;
  private final RepositorySession session;
  private final ChangeSetStoreHolder statusTree;
  private final TransactionFlags scanMode;
  private final IgnoreList ignoreList;
  private final StatusScanOptions options;
  private final NodeSetGroup tracker;
  private final Set scannedPaths;
  private final PathDepthSet pathSet;
  private final Map revisionMap;

  /**
   * Gives three outcomes: a directory with repository information yields an entry flagged true
   * with its resolved location; a plain file, or a path without information, yields an entry
   * flagged false that still keeps any information found; a failed lookup yields false with no
   * information. For example, a file inside a working copy keeps its repository information but is
   * flagged false.
   */
  public static WorkingCopyEntry loadStatus(final File entryFile,
                                        final RepositoryLocation location,
                                        final CancelToken token)
  {
    final WorkingCopyInfo workingCopy = WorkingCopyInfo.of(entryFile, "");

    try {
      final com.miratra.svn.status.NodeInfo status = com.miratra.svn.status.StatusScanner.getPathStatus(entryFile, RepoPath.ROOT, token);
      // The lookup may return no status, which is handled like missing repository information.
      final com.miratra.svn.status.RepositoryInfo info = status != null ? status.getRepository() : null;

      if (info == null || !entryFile.isDirectory())
        return new WorkingCopyEntry(entryFile, workingCopy, false, null, info, location);

      return new WorkingCopyEntry(entryFile,
                              workingCopy,
                              true,
                              info.resolve(status.getPath()),
                              info,
                              location);
    } catch(SVNException _e) {
      return new WorkingCopyEntry(entryFile, workingCopy, false, null, null, location);
    }
  }

  /**
   * Only options must be non-null; a null holder means scanners get no change-set store, and a
   * null revision tracker disables status recording. The tracker and both sets are created here,
   * once per factory.
   */
  public StatusScannerFactory(final RepositorySession session,
                              final ChangeSetStoreHolder statusTree,
                              final StatusContext context,
                              final TransactionFlags mode,
                              final IgnoreList ignoreList,
                              final StatusScanOptions options,
                              final Map revisionTracker)
  {
    if (options == null) {
      throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
    }
    this.context = context;
    this.session = session;
    this.statusTree = statusTree;
    this.scanMode = mode;
    this.ignoreList = ignoreList;
    this.options = options;
    this.revisionMap = revisionTracker;
    this.tracker = new NodeSetGroup();
    this.scannedPaths = new HashSet();
    this.pathSet = new PathDepthSet();
  }

  public LockVisitor scan(final RepoPath path,
                          final ModelSource source,
                          final List entries,
                          final ProgressMessageListener listener,
                          final boolean allowChecks) throws VcsException
  {
    // Without checks the scanner gets NONE instead of the configured mode.
    final TransactionFlags mode = allowChecks ? scanMode : TransactionFlags.NONE;
    final ChangeSetStore index = statusTree != null ? statusTree.getChangeSetStore() : null;
    final File entryFile = source.resolveFile(path);
    final com.miratra.svn.status.StatusScanner status;

    try {
      // Client flags are derived from the same columns later given to the scanner.
      final com.miratra.svn.status.StatusFlags flags = toStatusFlags(options.getColumns());
      final PathDepthSet changeSet;
      final com.miratra.svn.status.StatusOptions statusOptions;
      final List entryInfo;

      statusOptions = new com.miratra.svn.status.StatusOptions(context.getOptions(),
                                                               flags,
                                                               new StatusTargetAdapter(session, path));
      changeSet = new PathDepthSet();
      for(Iterator it = entries.iterator(); it.hasNext(); ) {
        final PathWithDepth entry = (PathWithDepth)it.next();
        final RepoPath itempath = entry.getPath();
        final RepoPath newpath;

        // Every requested path must rebase onto the scan path; a failed rebase fails the check.
        newpath = Diagnostics.checkNotNull(itempath.rebase(path));
        changeSet.add(new PathWithDepth(newpath, entry.getDepth()));

        // Each parent not requested itself is added with empty depth, so the client visits the
        // directories leading to the entry without scanning their other contents.
        for(Iterator pi = PathUtils.parents(newpath).iterator(); pi.hasNext(); ) {
          final RepoPath parent = (RepoPath)pi.next();
          if (!changeSet.contains(parent)) {
            changeSet.add(new PathWithDepth(parent, Depth.EMPTY));
          }
        }
      }
      entryInfo = changeSet.getEntries();

      // Each scan gets its own lock, which the returned scanner releases on release or dispose.
      final WorkspaceLock lock = new WorkspaceLock(context.getOptions());

      if (com.miratra.svn.status.StatusScanner.isWcRoot(entryFile, lock)) {
        status = com.miratra.svn.status.StatusScanner.create(entryFile,
                                                             PathDepthSet.of(entryInfo),
                                                             statusOptions,
                                                             lock);
      } else {
        // The scanner is still returned when the file is not a working-copy root, but without a
        // client it reports no status for any node.
        status = null;
      }
      // The source must be a WorkingCopyModel, or this cast fails.
      return new StatusScanner(options.getColumns(),
                               index,
                               mode,
                               tracker,
                               revisionMap,
                               ignoreList,
                               scannedPaths,
                               options,
                               status,
                               lock,
                               pathSet,
                               RepositoryLocation.of(((WorkingCopyModel)source).getPrimaryInfo(), path));
    } catch(SVNCancelException ce) {
      throw new CancelledException(ce);
    } catch(OfflineException he) {
      throw new VcsException(he, he.getDetail());
    } catch(SVNException se) {
      throw new VcsException(se);
    }
  }

  public RemoteStateHandler createScanner(final RepoPath path,
                                          final ModelSource source,
                                          final List entries,
                                          final ProgressMessageListener listener,
                                          final boolean recurse) throws VcsException
  {
    // The recurse flag is what decides whether checks are allowed, and thus which transaction mode
    // the scanner uses.
    return scan(path, source, entries, listener, recurse);
  }

  public NodeSetGroup getTracker()
  {
    return tracker;
  }

  public PathDepthSet getPathSet()
  {
    return pathSet;
  }

  /**
   * Reduces the selected columns to a set of kinds, so duplicate columns collapse, and sets one
   * client flag per kind present. For example, columns for last author and properties give flags
   * true, false, false, true in the order of the constructor's arguments.
   */
  private static com.miratra.svn.status.StatusFlags toStatusFlags(final PropertyFilter filter)
  {
    final List columns = filter.getItems();
    final Set properties = new HashSet();

    for(Iterator it = columns.iterator(); it.hasNext(); ) {
      final StatusColumn column = (StatusColumn)it.next();

      properties.add(column.getKind());
    }

    return new com.miratra.svn.status.StatusFlags(properties.contains(StatusProperty.properties),
                                                  properties.contains(StatusProperty.lastRevision),
                                                  properties.contains(StatusProperty.lastChanged),
                                                  properties.contains(StatusProperty.lastAuthor));
  }
}
