package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.miratra.app.gui.SwtThreads;
import com.miratra.svn.status.StatusFlags;
import com.miratra.svn.status.StatusScanner;
import org.tmatesoft.svn.core.SVNCommitInfo;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.wc2.SvnCommit;
import org.tmatesoft.svn.core.wc2.SvnCommitPacket;
import org.tmatesoft.svn.core.wc2.SvnOperationFactory;
import org.tmatesoft.svn.core.wc2.SvnScheduleForAddition;
import org.tmatesoft.svn.core.wc2.SvnScheduleForRemoval;
import org.tmatesoft.svn.core.wc2.SvnTarget;
import org.tmatesoft.svn.core.wc2.SvnUnlock;

/**
 * Commits the selection and externals to the repositories.
 */
public final class CommitExecutor implements CommandFactory {

  /**
   * The logger.
   */
  private static final Logger3 log = LoggerFactory3.getLogger("talvatra.command.commit");

  /**
   * Set of paths to commit.
   */
  private final Set selectedPaths;

  /**
   * The status context.
   */
  private final StatusResolver context;

  /**
   * Flag if locks should be kept.
   */
  private final boolean keepLocks;

  /**
   * The properties to be reset after the commit.
   */
  final CommitOptions lockPolicy;

  /**
   * Expands the selected paths into the commit contexts.
   */
  private final EntryFilter committablesCollector;

  /**
   * Processes the events collected during the commit.
   */
  private final ChangeProcessor postCommitAction;

  /**
   * Returns the statuses which are to be committed.
   *
   * @param includeSmartMove If smart move is enabled, also include the statuses needed for it.
   * @return The statuses to commit.
   */
  public static Set selectCommitStates(final boolean includeSmartMove) {
    // The smart-move set is the default set plus notVersioned and missing.
    return includeSmartMove ? getSmartMoveStates() : getDefaultCommitStates();
  }

  /**
   * Returns the statuses which are to be unlocked.
   *
   * @param includeCommittables If the extended set of statuses should be returned.
   * @return The statuses for items which should be unlocked.
   */
  public static Set selectUnlockStates(final boolean includeCommittables) {
    return includeCommittables ? getLockStatesExtended() : getLockStatesBase();
  }

  /**
   * Creates a new <code>CommitExecutor</code> instance.
   * @param selectedPaths         The paths which have been selected by the user for commit.
   * @param context The status context.
   * @param keepLocks             If the lock state should be kept.
   * @param lockPolicy            The properties to be reset after the commit.
   * @param committablesCollector The filter which creates the commit contexts.
   * @param postCommitAction       The processor for the collected commit events.
   */
  public CommitExecutor(final Set selectedPaths,
                        final StatusResolver context,
                        final boolean keepLocks,
                        final CommitOptions lockPolicy,
                        final EntryFilter committablesCollector,
                        final ChangeProcessor postCommitAction) {
    // Every argument except keepLocks must be non-null. selectedPaths is kept by reference and
    // read when createCommand runs.
    if (selectedPaths == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (context == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    if (lockPolicy == null) {
      throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
    }
    if (committablesCollector == null) {
      throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
    }
    if (postCommitAction == null) {
      throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
    }
    this.context = context;
    this.selectedPaths = selectedPaths;
    this.keepLocks = keepLocks;
    this.lockPolicy = lockPolicy;
    this.committablesCollector = committablesCollector;
    this.postCommitAction = postCommitAction;
  }

  public ResourceConsumer createCommand(final Repository repository, final ResultSink sink, final ProgressMonitor monitor, final ProgressLog progress, final ApplyOptions handle) throws SVNException {
    // This collects the events of every operation created through operationFactory: all group
    // commits, additions, deletions and the unlock. removeEmptyParent uses a separate factory
    // without this collector.
    final SvnEventCollector collector = new SvnEventCollector();
    final SvnOperationFactory operationFactory = repository.createOperationFactory(sink.createEventHandler(progress, handle, collector));

    // the commit contexts for the selected paths
    final List addedCommittablesList = new ArrayList(committablesCollector.filter(new ArrayList(selectedPaths),
                                                          repository,
                                                          sink.createProgressSink(progress, handle)));

    // the items grouped by paths and commit message
    final MultiMap commitGroups = MultiMap.createLinked();
    // A set, so a path locked in several contexts is unlocked only once.
    final Set lockedPaths = new HashSet();

    // the minimum revision of each group, used for the commit order
    final Map pathMinRevisions = new HashMap();

    for (Iterator iterator = addedCommittablesList.iterator(); iterator.hasNext();) {
      final CommitContext context = (CommitContext)iterator.next();
      final String paths = context.getKey().getPath().toString();
      final String message = context.getMessage();

      // Contexts with equal path sets and equal messages share one key and are committed together.
      // Example: two contexts for {wc} with message "m" at revisions 12 and 9 form one group with
      // minimum revision 9.
      final CommitGroupKey pair = new CommitGroupKey(paths, message);

      for (Iterator fragIter = context.getIssues().iterator(); fragIter.hasNext();) {
        final ChangeItem gbt = (ChangeItem)fragIter.next();

        commitGroups.addValue(pair, gbt);
      }

      lockedPaths.addAll(context.getLockedPaths());

      // create the minimum revision which this tuple contains
      final Integer existentRevision = (Integer)pathMinRevisions.get(pair);

      // The first context of a group sets the minimum. Later contexts can only lower it.
      if (existentRevision == null) {
        pathMinRevisions.put(pair, new Integer(context.getRevision()));
      } else {
        pathMinRevisions.put(pair, new Integer(Math.min(existentRevision.intValue(), context.getRevision())));
      }
    }

    final List tuples = new ArrayList(commitGroups.keys());
    // Groups are committed in order of lowest minimum revision first, then by path set, then by
    // message.
    Collections.sort(tuples, new CommitItemComparator(this, pathMinRevisions));

    final List commitRevisions = new ArrayList();

    for (Iterator iter = tuples.iterator(); iter.hasNext();) {
      CommitGroupKey pathsAndMessage = (CommitGroupKey)iter.next();
      List fragments = new ArrayList(commitGroups.getValues(pathsAndMessage));
      Collections.sort(fragments, new ChangeItemComparator());

      final long committedRevision = commitPaths(repository, sink, progress, handle, fragments, pathsAndMessage.getSecond(), operationFactory);

      // -1 means the group produced no commit, so it does not appear in the report.
      if (committedRevision != -1) {
        commitRevisions.add(new Long(committedRevision));
      }
    }

    // unlock the collected locked paths
    if (lockedPaths.size() > 0) {
      // Unlocking happens once, after all groups were committed.
      unlockPaths(lockedPaths, operationFactory);
    }

    // The lock policy properties are reset on the SWT thread, even when nothing was committed.
    SwtThreads.runInSwtThread(new CacheClearTask(this));

    if (commitRevisions.isEmpty()) {
      sink.report("Nothing to commit");
    } else {
      // Example: revisions 12 and 13 are reported as "Committed revision 12, 13".
      final StringBuilder revisionString = new StringBuilder();
      revisionString.append("Committed revision ");

      for (Iterator revisionIterator = commitRevisions.iterator(); revisionIterator.hasNext();) {
        final Long number = (Long)revisionIterator.next();
        revisionString.append(number);

        if (revisionIterator.hasNext()) {
          revisionString.append(", ");
        }
      }

      sink.report(revisionString.toString());
    }

    // Runs after the report, using the events of all commits and the unlock indexed by path.
    postCommitAction.process(SvnEventCollector.indexByPath(context, collector.getEvents()), repository, sink.createProgressSink(progress, handle));

    return null;
  }

  /**
   * Prepares and executes the commit of the given items.
   *
   * @param gbts      The list of items to commit.
   * @param message   The message which has been chosen for the given set of items.
   * @return The new revision created by the commit, or -1 if there was nothing to commit.
   */
  private long commitPaths(final Repository repository, final ResultSink sink, final ProgressLog progress, final ApplyOptions handle, final List gbts, final String message, final SvnOperationFactory operationFactory) throws SVNException {
    progress.setRange(0, 1);
    progress.setMessage(UiStrings2.appendEllipsis("Preparing commit"));
    // A new cache for each group, so status scans are reused only within this call.
    final StatusScannerCache statusCache = new StatusScannerCache(repository);

    // sort the items by what has to be done with them before the commit
    final Set submits = new HashSet();
    final Set added = new HashSet();
    final Set deleted = new HashSet();
    final List others = new ArrayList();

    for (Iterator iter = gbts.iterator(); iter.hasNext();) {
      final ChangeItem gbt = (ChangeItem)iter.next();

      // depending on the given type, we schedule the given item for addition, removal or submission
      if (gbt instanceof CommittableItem) {
        // Checks run in this order and the first match wins. An item that is an instance of
        // several of these types is handled by the earliest one.
        submits.add(gbt.getEntry().getLocation());
      } else if (gbt instanceof MissingItem) {
        deleted.add(gbt.getEntry().getLocation());
      } else if (gbt instanceof SmartMoveItem) {
        // The item's path plus every unversioned parent up to the working copy root. Additions use
        // depth EMPTY without addParents, so parents are added only if they are listed here.
        added.addAll(collectUnversionedParents(gbt.getEntry().getLocation(), statusCache));
      } else if (gbt instanceof UncommittableItem) {
        log.warn("Ignoring uncommittable item " + gbt.getEntry().getLocation());
      } else if (gbt instanceof UnversionedItem) {
        added.addAll(collectUnversionedParents(gbt.getEntry().getLocation(), statusCache));
      } else {
        // Only CaseChangedItem and EmptyParentItem are handled below. Anything else fails with
        // AssertionFailure after additions and deletions were already scheduled.
        others.add(gbt);
      }
    }

    // commit the added and deleted paths together with the submits
    submits.addAll(added);
    submits.addAll(deleted);

    // -1 tells the caller no revision was created for this group.
    if (submits.isEmpty() && others.isEmpty()) {
      log.info("Nothing to commit");
      sink.report("Nothing to commit");
      return -1;
    }

    // progress steps for the preparation and for the commit
    int totalItems = added.size() + deleted.size() + others.size();
    // Progress example: 2 added, 1 deleted, 1 other and 3 plain submits give totalItems 4 and
    // sumItems 4 + 6 = 10. The first 4 steps cover preparation and the rest the commit.
    int sumItems = totalItems + submits.size();
    final ProgressLog sub = RevisionRangeFactory.createRange(progress, 0, totalItems, sumItems);

    // schedule any additions
    if (added.size() > 0) {
      log.info("Adding " + added.size() + " files.");
      final SvnScheduleForAddition add = operationFactory.createScheduleForAddition();
      AddParametersHandler.install(add, repository.getOptions());
      // Only the listed paths are scheduled, without recursing into directories.
      add.setDepth(SVNDepth.EMPTY);
      add.setAddParents(false);

      // Targets are passed in RepositoryLocationComparator order rather than HashSet order.
      for (Iterator iter = CollectionUtils.sortedCopy(added, RepositoryLocationComparator.INSTANCE).iterator(); iter.hasNext();) {
        final RepositoryLocation location = (RepositoryLocation)iter.next();

        add.addTarget(SvnTarget.fromFile(location.toFile()));
      }

      add.run();
    }

    sub.setProgress(added.size(), totalItems);

    // schedule any deletions
    if (deleted.size() > 0) {
      log.info("Removing " + deleted.size() + " files.");
      final SvnScheduleForRemoval delete = operationFactory.createScheduleForRemoval();
      delete.setDepth(SVNDepth.EMPTY);
      // The working file is removed too, not just scheduled.
      delete.setDeleteFiles(true);

      for (Iterator iter = CollectionUtils.sortedCopy(deleted, RepositoryLocationComparator.INSTANCE).iterator(); iter.hasNext();) {
        final RepositoryLocation location = (RepositoryLocation)iter.next();

        delete.addTarget(SvnTarget.fromFile(location.toFile()));
      }
      delete.run();
    }

    sub.setProgress(added.size() + deleted.size(), totalItems);

    Collections.sort(others, new ChangeItemComparator());
    // Order matters for nested EmptyParentItems, because each removal changes what the emptiness
    // check of another directory sees.
    Collections.reverse(others);

    final CancellerAdapter canceller = new CancellerAdapter(handle);
    for (RangeIterator iter = new RangeIterator(others, sub); iter.hasNext();) {
      final ChangeItem gbt = (ChangeItem)iter.next();

      // perform any additional state fix actions, as required for turning files to be committable
      // only valid item type files are case changed files and empty directories
      if (gbt instanceof CaseChangedItem) {
        final RepositoryLocation target = gbt.getEntry().getLocation();
        // The case change is undone against the pristine copy before committing, as the
        // case-changed warning text describes.
        CaseChangeCollector.swapWithPristine(target, repository);

        submits.add(target);
      } else if (gbt instanceof EmptyParentItem) {
        // An empty set comes back for a non-empty directory, so it is skipped without a commit.
        submits.addAll(removeEmptyParent(gbt.getEntry(), repository, sink, progress, handle));
      } else {
        throw new AssertionFailure();
      }

      // Cancellation is checked after each item. Items already processed stay scheduled in the
      // working copy.
      canceller.checkCancelled();
    }

    // This can only be reached empty if nothing was scheduled and every EmptyParentItem turned out
    // to be non-empty.
    if (submits.isEmpty()) {
      log.info("Nothing to commit");
      sink.report("Nothing to commit");
      return -1;
    }

    // commit the created group
    log.info("Committing " + submits + " (" + submits + ") with (keepLocks=" + keepLocks + ")");
    RevisionRangeFactory.createRange(progress, totalItems, sumItems, sumItems).setMessage(UiStrings2.appendEllipsis("Committing files"));

    final SvnCommit commit = operationFactory.createCommit();
    SvnTargets.addTargets(commit, submits);
    commit.setKeepLocks(keepLocks);
    // Only the exact targets are committed, which is why added parents and removed directories
    // must each be listed in submits.
    commit.setDepth(SVNDepth.EMPTY);

    final SvnCommitPacket packet = commit.collectCommitItems();
    // A null packet means there are no commit items for the targets.
    if (packet == null) {
      log.info("Nothing to commit");
      sink.report("Nothing to commit");
      return -1;
    }

    try {
      final Collection roots = packet.getRepositoryRoots();
      // Exactly one repository root is required. On failure, additions and deletions already
      // scheduled remain in the working copy.
      if (roots.size() != 1) {
        throw new OfflineException("Committing to multiple repositories at once is currently not supported.");
      }

      // now, let the command validate all currently committable items
      ItemsValidator.validate(packet.getItems((SVNURL)roots.iterator().next()));

      // and execute the commit if no exception has been raised due to invalid items
      commit.setCommitMessage(message);
      commit.setKeepLocks(keepLocks);
      // Changelist membership is retained after the commit.
      commit.setKeepChangelists(true);

      commit.setCommitParameters(new SilentCommitParameters());
      final SVNCommitInfo result = commit.run();

      return result.getNewRevision();
    } finally {
      // The packet is disposed on success, on validation failure and on commit exceptions alike.
      packet.dispose();
    }
  }

  /**
   * Collects the given path and its parents up to the working copy root which have no status.
   *
   * @param unversionedPath The unversioned path.
   * @param cache           The status cache to use.
   * @return The collection of all unversioned parents.
   */
  private static Set collectUnversionedParents(final RepositoryLocation unversionedPath, final StatusScannerCache cache) throws SVNException {
    if (unversionedPath == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (cache == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    // up to the working copy root, all paths without status are new and must be scheduled
    final StatusScanner status = cache.getStatusFor(unversionedPath);
    // This is null if the path has no working copy root. The loop then walks up to the file system
    // root.
    final RepositoryLocation common = cache.findCommonAncestor(unversionedPath);
    final Set parents = new HashSet();

    // Walks from the path itself upward and stops before the root. Versioned paths on the way are
    // skipped, but the walk goes on. Example: root /wc, with /wc/a unversioned: /wc/a/b/c.txt
    // gives {/wc/a/b/c.txt, /wc/a/b, /wc/a} when all three have no status.
    for (RepositoryLocation path = unversionedPath; path != null; path = path.getParent(false)) {
      if (common != null && path.equals(common)) {
        break;
      }

      if (status.getStatusOf(Diagnostics.checkNotNull(PathUtils.relativize(status.getRoot(), path.toFile()))) == null) {
        parents.add(path);
      }
    }

    return parents;
  }

  /**
   * Creates the default set of statuses which are to be committed.
   *
   * @return The default statuses for commit.
   */
  private static Set getDefaultCommitStates() {
    return EntryStatusKind.setOf(EntryStatusKind.added,
                             EntryStatusKind.caseChanged,
                             EntryStatusKind.copied,
                             EntryStatusKind.merged,
                             EntryStatusKind.modified,
                             EntryStatusKind.removed,
                             EntryStatusKind.replaced,
                             EntryStatusKind.unchanged);
  }

  /**
   * Creates the set of statuses which are to be committed in case smart-move is enabled.
   *
   * @return The default statuses for smart-move aware commit.
   */
  private static Set getSmartMoveStates() {
    return EntryStatusKind.plus(getDefaultCommitStates(),
                           EntryStatusKind.notVersioned,
                           EntryStatusKind.missing);
  }

  /**
   * Returns the base set of statuses which are to be unlocked.
   *
   * @return The statuses which are to be processed.
   */
  private static Set getLockStatesBase() {
    return StatusCategory.setOf(StatusCategory.DELETED,
                                          StatusCategory.ADDED,
                                          StatusCategory.COPIED,
                                          StatusCategory.MODIFIED,
                                          StatusCategory.REPLACED,
                                          StatusCategory.UNCHANGED);
  }

  /**
   * Returns the extended set of statuses which are to be unlocked.
   *
   * @return The statuses that can be automatically unlocked.
   */
  private static Set getLockStatesExtended() {
    return StatusCategory.union(getLockStatesBase(),
                                          StatusCategory.UNVERSIONED,
                                          StatusCategory.MISSING);
  }

  /**
   * Unlocks the given paths.
   *
   * @param lockedPaths     The paths to unlock.
   */
  private static void unlockPaths(final Set lockedPaths, final SvnOperationFactory operationFactory) throws SVNException {
    log.info("Unlocking " + lockedPaths);

    final SvnUnlock unlock = operationFactory.createUnlock();
    SvnTargets.addTargets(unlock, lockedPaths);
    unlock.run();
  }

  /**
   * Schedules the given parent for removal if it is empty.
   *
   * @param change     The parent to remove.
   * @param repository The repository to work with.
   * @return The removed parent, or an empty set if the parent is not empty.
   */
  private static Set removeEmptyParent(final ChangePath change, final Repository repository, final ResultSink sink, final ProgressLog progress, final ApplyOptions handle) throws SVNException {
    // make sure that the parent is really empty
    final Set list = new HashSet();
    final File localPath = change.getFile();
    WorkingCopyInfo wcInfo = WorkingCopyInfo.create(StatusScanner.resolveRoot(localPath, repository, true), "");
    // Only direct children are scanned. Every child that is not missing is added to list.
    StatusScanner.collectStatus(localPath, false, Depth.IMMEDIATES, new NonEmptyChildrenCollector(list, wcInfo, change), repository, StatusFlags.NONE);

    if (list.size() > 0) {
      log.debug("Skipping non-empty parent " + change);
      // Non-empty directories are left untouched, and the caller commits nothing for them.
      return Collections.emptySet();
    }

    // This factory comes from a separate progress sink, not the event collector in createCommand.
    final SvnScheduleForRemoval delete = repository.createOperationFactory(sink.createProgressSink(progress, handle)).createScheduleForRemoval();
    delete.setSingleTarget(SvnTarget.fromFile(localPath));
    delete.setDeleteFiles(true);
    delete.run();

    return Collections.singleton(change.getLocation());
  }
}
