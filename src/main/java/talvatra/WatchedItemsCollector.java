/*
 * Builds the revision entries to watch from a revision's working copies and the watch options, all
 * on the SWT thread. collect clears and rebuilds collected and addedItems, then hands a filtered
 * set and a full set of entries to the superclass through minus. getWatchedItems and
 * getChangedItems run collect before reading the superclass results. Whenever a revision is set,
 * collect reads watchOptions, so setRevision has to pass non-null options along with a non-null
 * revision.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.miratra.app.gui.SwtThreads;

class WatchedItemsCollector extends AbstractCollector implements ItemSetProvider {
  /**
   * Distinct root URLs of the current working copies, in encounter order.
   */
  private final List collected = new ArrayList();
  /**
   * References created by the last collect; read by WatchedItemComparator.
   */
  final Set addedItems = new HashSet();
  private final TransactionApplicationSettings rootTarget;
  private final ViewContext settings;
  private ProjectWorkingCopies watchedRevision;
  private ProjectTreeSettings watchOptions;

  public WatchedItemsCollector(CacheSettings collector, TransactionApplicationSettings targetLoader, ViewContext client) {
    super(collector);

    this.rootTarget = targetLoader;
    this.settings = client;
  }

  public Set getWatchedItems() {
    SwtThreads.assertSwtThread();

    collect();
    final Set items = collectActive();
    // The returned set joins collectActive with getSecondaryItems, both read after collect has
    // run.
    items.addAll(getSecondaryItems());
    return items;
  }

  public Set getItems() {
    return getWatchedItems();
  }

  public Set getChangedItems() {
    SwtThreads.assertSwtThread();

    collect();
    return getSecondaryItems();
  }

  public void setRevision(ProjectWorkingCopies revision, ProjectTreeSettings watchOptions) {
    SwtThreads.assertSwtThread();

    this.watchedRevision = revision;
    this.watchOptions = watchOptions;
  }

  public boolean collect() {
    SwtThreads.assertSwtThread();
    
    collected.clear();
    addedItems.clear();

    if (watchedRevision == null) {
      // With no revision, both collections stay empty and true is returned.
      return true;
    }

    /// COLLECT ///
    // Collect URL and target path
    final Map entryPaths = new HashMap();
    for (WorkingCopyModel entry : watchedRevision.getWorkingCopies()) {
      final RepositoryUrl url = entry.getRootInfo();
      // The first working copy with a given root URL supplies its target path; later copies with
      // the same URL are skipped.
      if (url != null && !collected.contains(url)) {
        collected.add(url);
        entryPaths.put(url, entry.getName());
      }
    }

    // Filter
    final Set filteredRevisions = new HashSet();
    final Set revisionsForAll = new HashSet();

    final TransactionRange filter = TransactionDisplayRange.toRange(watchOptions.getDisplayRange());
    // Tag layouts are passed only when tags are shown; otherwise null.
    final LayoutRegistry tagProvider = watchOptions.getShowTags() ? settings.getTagBranchLayouts() : null;

    final Set alreadyAdded = new HashSet();

    for (RepositoryUrl url : (List<RepositoryUrl>)collected) {
      final String targetPath = (String)entryPaths.get(url);
      // A working copy without a name falls back to the project identifier as target path.
      final RevisionRef targetInfo = EntryFactory.createCacheEntry(targetPath != null ? targetPath : rootTarget.getProjectIdentifier(), url, tagProvider, true);

      // Two URLs whose references have equal name and path produce only one entry.
      if (containsEquivalent(targetInfo, alreadyAdded)) {
        continue;
      }

      alreadyAdded.add(targetInfo);
      addedItems.add(targetInfo);

      final TransactionEntry item = new TransactionEntry(targetInfo, filter);
      // Working-copy entries go into filteredRevisions only with automatic refresh on, while
      // revisionsForAll always gets them.
      if (watchOptions.getAutomaticRefresh()) {
        filteredRevisions.add(item);
      }
      revisionsForAll.add(item);
    }

    if (watchOptions.getShowAdditionalLocations()) {
      for (TransactionLocation additional : (List<TransactionLocation>) watchOptions.getAdditionalLocations().getLocations()) {
        // Additional locations join only the filtered set, and are created with false where
        // working-copy entries use true.
        filteredRevisions.add(EntryFactory.createEntry(additional, tagProvider, false));
      }
    }

    // The superclass receives both sets, and its result becomes collect's return value.
    return minus(filteredRevisions, revisionsForAll);
  }

  public Comparator getComparator() {
    return new WatchedItemComparator(this);
  }

  private static boolean containsEquivalent(RevisionRef probe, Set haystack) {
    for (RevisionRef ref : (Set<RevisionRef>)haystack) {
      if (ref.getName().equals(probe.getName()) && CompareUtils.equal(ref.getPath(), probe.getPath())) {
        return true;
      }
    }

    return false;
  }
}
