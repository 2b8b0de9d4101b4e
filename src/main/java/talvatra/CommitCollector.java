package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.tmatesoft.svn.core.SVNCancelException;
import org.tmatesoft.svn.core.SVNException;

/**
 * Collects all committable files and directories for a given set of paths.
 */
public final class CommitCollector implements Command {

  /**
   * The logger.
   */
  private static final Logger3 LOG = LoggerFactory3.getLogger("talvatra.command.commit");

  /**
   * The paths to collect the committable files and directories for.
   */
  private final List paths;

  /**
   * The skipped paths.
   */
  private final Set skippedPaths;

  /**
   * Receives the collected committables.
   */
  private final CommitResultListener listener;

  /**
   * The recursion depth.
   */
  private final Depth depth;

  /**
   * If externals should be descended into.
   */
  private final boolean descendIntoExternals;

  /**
   * If moves should be detected (SmartMove).
   */
  private final boolean smartMove;

  /**
   * If unversioned files can be added in order to make them committable.
   */
  private final boolean canAddUnversioned;

  /**
   * If missing files can be marked for deletion in order to make them committable.
   */
  private final boolean canRemoveMissing;

  /**
   * If removed parents should be collected.
   */
  private final boolean collectRemovedParents;

  /**
   * If empty parents should be collected.
   */
  private final boolean collectEmptyParents;

  /**
   * If added parents should be collected.
   */
  private final boolean collectAddedParents;

  /**
   * The smart-move configuration.
   */
  private final InputOpener smartMoveConfig;

  /**
   * If entries with changelists should be skipped.
   */
  private final boolean skipChangelistEntries;

  /**
   * The status context to use.
   */
  private final StatusResolver context;

  /**
   * Receives the errors.
   */
  private final DialogHost errorSink;

  /**
   * The comparator to use.
   */
  private final Comparator comparator;

  /**
   * Creates a new <code>CommitCollector</code> instance.
   */
  public CommitCollector(final Collection paths,
                         final Collection skippedPaths,
                         final boolean skipChangelistEntries,
                         final CommitResultListener listener,
                         final Depth depth,
                         final boolean descendIntoExternals,
                         final boolean canAddUnversioned,
                         final boolean canRemoveMissing,
                         final boolean smartMove,
                         final boolean collectRemovedParents,
                         final boolean collectEmptyParents,
                         final boolean collectAddedParents,
                         final InputOpener smartMoveConfig,
                         final StatusResolver context,
                         final Comparator comparator,
                         final DialogHost errorSink) {
    // Only paths and listener are checked here. skippedPaths is not checked, but new HashSet(null)
    // throws NullPointerException.
    if (paths == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (listener == null) {
      throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
    }
    // Both collections are copied, so later changes by the caller do not affect this run.
    this.paths = new ArrayList(paths);
    this.listener = listener;
    this.depth = depth;
    this.descendIntoExternals = descendIntoExternals;
    this.skippedPaths = new HashSet(skippedPaths);
    this.canAddUnversioned = canAddUnversioned;
    this.canRemoveMissing = canRemoveMissing;
    this.smartMove = smartMove;
    this.collectRemovedParents = collectRemovedParents;
    this.collectEmptyParents = collectEmptyParents;
    this.collectAddedParents = collectAddedParents;
    this.smartMoveConfig = smartMoveConfig;
    this.skipChangelistEntries = skipChangelistEntries;
    this.comparator = comparator;
    this.context = context;
    this.errorSink = errorSink;
  }

  public ResourceConsumer run(final Repository repository, final ProgressLog progress, final ApplyOptions handle) {
    LOG.info("Searching for committables in " + paths + " (depth=" + depth + ";descendIntoExternals=" + descendIntoExternals + ';' + "smartmove=" + smartMove + ";canAddUnversioned=" + canAddUnversioned +
                   ";canRemoveMissing=" + canRemoveMissing + ";collectRemovedParents=" + collectRemovedParents + ";collectEmptyParents=" + collectEmptyParents + ";skipChangelistEntries=" + skipChangelistEntries + ')');
    Preconditions.check(handle, true);

    // This stays null unless collection reaches the end. affectsRoot may already be true if the
    // planner succeeded before a later failure.
    Set committable = null;
    boolean affectsRoot = false;

    try {
      final RepositoryLocation common = RepositoryLocation.commonAncestor(paths);
      // Smart move needs both unversioned and missing items, so the planner below collects them
      // whenever smartMove is on, even if adding or removing was not allowed.
      final StatusRepositoryCollector repositoryHandler = new StatusRepositoryCollector(context, common, comparator, repository);

      // collect the relevant items based on the user selection
      final CommitPlanner planner = CommitPlanner.create(paths,
                                                   context,
                                                   depth,
                                                   descendIntoExternals,
                                                   canAddUnversioned || smartMove,
                                                   canRemoveMissing || smartMove,
                                                   collectRemovedParents,
                                                   collectEmptyParents,
                                                   collectAddedParents,
                                                   canRemoveMissing,
                                                   skipChangelistEntries,
                                                   repositoryHandler,
                                                   repository,
                                                   progress,
                                                   handle);


      ChangeItemSet gbts = new ChangeItemSet(planner.getItems());
      affectsRoot = planner.isAffectsRoot();

      for (ChangeItem gbt : (Iterable<ChangeItem>)gbts) {
        if (skippedPaths.contains(gbt.getEntry().getLocation())) {
          gbts.remove(gbt);
        }
      }

      // the selected paths without the skipped ones
      Set selection = new HashSet(planner.getPaths());

      // Removal goes through the iterator so the set can shrink while it is walked.
      for (Iterator iter = selection.iterator(); iter.hasNext();) {
        RepositoryLocation pathInGroup = (RepositoryLocation)iter.next();

        if (skippedPaths.contains(pathInGroup)) {
          iter.remove();
        }
      }

      // if smartmove is enabled, detect moves between the missing and the unversioned paths
      Set movedAutoSelection;
      if (smartMove) {
        // This runs after skipped items were removed, so skipped paths never appear in move
        // suggestions. Only committable missing and unversioned entries are matched.
        final Set movedPaths = new MoveDetectionFinder(repository, smartMoveConfig).find(collectMissingPaths(gbts), collectUnversionedPaths(gbts), progress, handle);

        if (LOG.isDebugEnabled()) {
          LOG.debug("SmartMove suggestions: " + movedPaths);
        }

        movedAutoSelection = movedPaths;
      } else {
        // An empty set rather than null, so createSelections always receives a set.
        movedAutoSelection = new HashSet();
      }

      // the selected paths which are not covered by any item
      Set selectionWithFullDeletion = new HashSet(selection);
      // This keeps the selected paths that have no item of their own. Example: selection {a, b}
      // with items for a and a/x leaves {b}.
      for (Iterator iterator = gbts.iterator(); iterator.hasNext();) {
        ChangeItem gbt = (ChangeItem)iterator.next();
        selectionWithFullDeletion.remove(gbt.getEntry().getLocation());
      }

      // Copied into a HashSet so the loop below can remove entries.
      committable = new HashSet(repositoryHandler.createSelections(gbts, movedAutoSelection, selection, selectionWithFullDeletion, repository));

      // drop the contexts without items
      for (Iterator iter = committable.iterator(); iter.hasNext();) {
        // This local shadows the field context. Inside the loop, context is the CommitContext.
        CommitContext context = (CommitContext)iter.next();

        // Contexts with no items are dropped, so the listener only receives contexts that have
        // something to commit.
        if (context.getIssues().isEmpty()) {
          iter.remove();
        }
      }
    } catch (SVNCancelException svnEx) {
      // canceled by the user
    } catch (SVNException e) {
      // Errors go to errorSink. The listener is still notified in the finally block, with
      // committable possibly null.
      CommandErrorHandler.handleSvnException(e, errorSink, LOG);
    } finally {
      // This runs exactly once on every path: success, cancel, SVNException, and also unchecked
      // exceptions.
      this.listener.onCommitFinished(committable, affectsRoot);
    }

    return null;
  }

  /**
   * Creates a list of all committable missing paths.
   *
   * @param gbts All items to collect the missing paths from.
   * @return A list of all missing paths.
   */
  private static List collectMissingPaths(final ChangeItemSet gbts) {
    final List missing = new ArrayList();

    for (Iterator iter = gbts.iterator(); iter.hasNext();) {
      ChangeItem gbt = (ChangeItem)iter.next();

      // Only committable missing entries are kept, in gbts iteration order.
      // collectUnversionedPaths applies the same rule to UnversionedItem.
      if (gbt instanceof MissingItem && gbt.getEntry().isCommittable()) {
        missing.add(gbt.getEntry().getLocation());
      }
    }

    return missing;
  }

  /**
   * Creates a list of all committable unversioned paths.
   *
   * @param gbts All items to collect the unversioned paths from.
   * @return A list of all unversioned paths.
   */
  private static List collectUnversionedPaths(final ChangeItemSet gbts) {
    final List unversioned = new ArrayList();

    for (Iterator iter = gbts.iterator(); iter.hasNext();) {
      ChangeItem gbt = (ChangeItem)iter.next();

      if (gbt instanceof UnversionedItem && gbt.getEntry().isCommittable()) {
        unversioned.add(gbt.getEntry().getLocation());
      }
    }

    return unversioned;
  }

}
