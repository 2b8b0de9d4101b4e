/*
 * Decides which transaction entries touch watched repository locations and reports their file
 * status. setRevision stores the revision, recomputes the watched locations and moves this
 * listener from the old working copies to the new ones. refreshStatuses and working-copy changes
 * schedule a RevisionStateProperty scan, which later calls setStates with per-transaction modified
 * flags. getStatus and isKnown combine those flags, a per-entry match cache and the revision
 * cache. setStates, setRevision, refreshStatuses, getStatus and isKnown synchronize on this
 * instance.
 */
package talvatra;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.miratra.app.gui.Listener;
import com.miratra.app.gui.SwtThreads;
import org.jetbrains.annotations.NotNull;

final class WatchStateManager implements Listener<WorkingCopyModel>, StatusProvider {
  private final TransactionStore revisionCache;
  private final MergeTrackingResolver repositoryProvider;
  /**
   * Locations of the current revision's root nodes and their direct children; cleared and refilled
   * by setRevision.
   */
  private final Set watchedTargets = new HashSet();
  private final boolean enabled;
  /**
   * Memo of entry to watched-or-not; cleared whenever the entry list or the watched locations
   * change.
   */
  private final Map stateCache = new HashMap();
  private final RunnableScheduler jobRunner;
  private ProjectWorkingCopies currentRevision;
  private boolean loaded;
  /**
   * Transaction-to-Boolean map from the last scan; an empty map when there was nothing to scan.
   */
  private Map loadedStates;
  private List pendingList;
  /**
   * Working copies this manager currently listens to, diffed against the next revision's set.
   */
  private Set previousTargets = new HashSet();

  public WatchStateManager(TransactionStore revisionCache, MergeTrackingResolver repositoryProvider, Logger4 console, boolean enabled) {
    this.revisionCache = revisionCache;
    this.repositoryProvider = repositoryProvider;
    this.enabled = enabled;
    this.jobRunner = new SingleFlightScheduler(console);
  }

  @Override
  public synchronized void refreshStatuses(List entries) {
    this.pendingList = entries;
    // The cache is cleared so matches are recomputed for the new list.
    stateCache.clear();
    refresh();
  }

  @Override
  public synchronized FileStatus getStatus(EntryNode revisionItem) {
    SwtThreads.assertSwtThread();

    // When disabled, every entry reports KNOWN.
    if (!enabled) {
      return FileStatus.KNOWN;
    }

    final boolean isWatched = isWatchedCached(revisionItem);
    if (!isWatched) {
      // Unwatched entries are KNOWN only if the revision cache holds that path at that revision.
      return revisionCache.isCached(revisionItem.getPath(), revisionItem.getRevision()) ? FileStatus.KNOWN : FileStatus.UNKNOWN;
    }
    // Watched entries stay PRESENT while loaded is true or before any scan result exists;
    // otherwise only entries the scan flagged are MANAGED, and an entry missing from the map
    // counts as unflagged.
    if (loaded || loadedStates == null) {
      return FileStatus.PRESENT;
    }

    final Boolean state = (Boolean)loadedStates.get(revisionItem);
    return Boolean.TRUE.equals(state) ? FileStatus.MANAGED : FileStatus.PRESENT;
  }

  @Override
  public synchronized boolean isKnown(EntryNode item) {
    final Set urls = repositoryProvider.collectUrls();
    if (urls.isEmpty()) {
      // With no URLs from the resolver, every item counts as known.
      return true;
    }

    for (RepositoryUrl currentUrl : (Set<RepositoryUrl>)urls) {
      if (currentUrl.isAncestorOf(item.getPath())) {
        return true;
      }
    }

    // Otherwise an item is known if it lies under a resolver URL or matches a watched location.
    return isWatchedCached(item);
  }

  @Override
  public void onChange(WorkingCopyModel oldItem) {
    refresh();
  }

  synchronized void setStates(Map states) {
    this.loadedStates = states;
  }

  public synchronized void setRevision(ProjectWorkingCopies revision, Boolean loaded) {
    watchedTargets.clear();
    stateCache.clear();
    this.currentRevision = revision;
    // A null argument keeps the previous loaded flag.
    this.loaded = loaded != null ? loaded : this.loaded;

    final Set currentTargets = new HashSet();
    if (revision != null) {
      watchedTargets.addAll(collectTargets(revision));
      currentTargets.addAll(revision.getWorkingCopies().getEntries());
    }

    // Add new
    final Set newTargets = new HashSet();
    newTargets.addAll(currentTargets);
    // Only working copies absent from the previous set get a listener, so a copy present in both
    // revisions is not registered twice.
    newTargets.removeAll(previousTargets);
    for (WorkingCopyModel target : (Set<WorkingCopyModel>)newTargets) {
      target.addListener(this);
    }

    // Remove old
    final Set oldItems = new HashSet();
    oldItems.addAll(previousTargets);
    // Example: previous {A, B} and current {B, C}: C gains the listener, A loses it, B is left
    // alone.
    oldItems.removeAll(currentTargets);
    for (WorkingCopyModel oldItem : (Set<WorkingCopyModel>)oldItems) {
      oldItem.removeListener(this);
    }

    // Becomes the baseline for the next call's diff.
    previousTargets = currentTargets;
  }

  private void refresh() {
    // Without an entry list or a revision, the states are reset to an empty map at once instead of
    // scheduling a scan.
    if (pendingList == null || currentRevision == null) {
      setStates(new HashMap());
      return;
    }
    jobRunner.schedule(new RevisionStateProperty(currentRevision, pendingList, this));
  }

  private boolean isWatchedCached(EntryNode revisionItem) {
    Boolean cached = (Boolean)stateCache.get(revisionItem);
    if (cached == null) {
      // Computed once per entry until the cache is cleared.
      cached = hasMatch(revisionItem, watchedTargets);
      stateCache.put(revisionItem, cached);
    }
    return cached;
  }

  @NotNull
  static Set collectTargets(ProjectWorkingCopies watchedRevision) {
    // On the SWT thread the root and child locations are read directly, and null locations are
    // skipped.
    if (SwtThreads.isSwtThread()) {
      final Set watchedTargets = new HashSet();

      for (ChangeSource change : (List<ChangeSource>)watchedRevision.getItems()) {
        final DirectoryNodeStatus headNode = change.getRootNode();
        final RepositoryUrl headLocation = headNode.getLocation();
        if (headLocation != null) {
          watchedTargets.add(headLocation);
        }

        for (DirectoryNodeStatus childNode : (List<DirectoryNodeStatus>)headNode.getChildren()) {
          final RepositoryUrl location = childNode.getLocation();
          if (location != null) {
            watchedTargets.add(location);
          }
        }
      }

      return watchedTargets;
    }

    // Off the SWT thread the targets are collected on the SWT thread
    return (Set)SwtThreads.callInSwtThread(new WatchedPathsSupplier(watchedRevision));
  }

  private static boolean hasMatch(EntryNode revisionItem, Set sources) {
    for (ChangedPathNode target : (List<ChangedPathNode>)revisionItem.getChildren()) {
      for (RepositoryUrl sourceLocation : (Set<RepositoryUrl>)sources) {
        // An entry is watched when any changed path lies under any watched location; the first hit
        // returns.
        if (sourceLocation.isAncestorOf(target.getUrl())) {
          return true;
        }
      }
    }

    return false;
  }
}
