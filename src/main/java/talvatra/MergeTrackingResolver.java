/*
 * Maps nodes of a revision tree to repository locations of the selected working copies and hands
 * the result to the tree as a filter. reload, which must run on the SWT thread, rebuilds two sets
 * from the current selection. The first holds each working copy's root and files and serves
 * collectUrls; the second holds the roots plus changed, switched or locked nodes and serves
 * resolve. resolve copies the second set's URLs under the lock, computes the mapping outside it
 * and posts an ApplyResolutionTask to the SWT thread. Before the first reload, or with no
 * selection, both sets are empty.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.internal.util.SVNURLUtil;

import com.miratra.app.gui.SwtThreads;

final class MergeTrackingResolver
{
  private final ViewContext repository;
  private final LayoutRegistry conflictPolicy;

  /**
   * Guarded by this; reload writes both sets and clears them together.
   */
  private final Set resolvedEntries = new HashSet();
  private final Set rootEntries = new HashSet();

  public MergeTrackingResolver(ViewContext repository, LayoutRegistry conflictPolicy) {
    this.repository = repository;
    this.conflictPolicy = conflictPolicy;
  }

  public synchronized Set collectUrls()
  {
    Set urls = new HashSet();
    for (AbstractStatus curInfo : (Set<AbstractStatus>) this.resolvedEntries)
    {
      RepositoryUrl curUrl = curInfo.getLocation();
      if (curUrl == null) {
        continue;
      }

      urls.add(curUrl);
    }

    // Entries without a location are skipped, and the result is a fresh read-only set that later
    // reloads don't alter.
    return Collections.unmodifiableSet(urls);
  }

  public synchronized void reload()
  {
    SwtThreads.assertSwtThread();

    // Cleared before the selection check, so with no selection both sets end up empty rather than
    // holding the previous selection's entries.
    this.resolvedEntries.clear();
    this.rootEntries.clear();

    ProjectWorkingCopies selection = this.repository.getSelectionSource();
    if (selection == null) {
      return;
    }

    for (WorkingCopyModel curEntry : selection.getWorkingCopies()) {
      DirectoryNodeStatus rootInfo = (DirectoryNodeStatus) curEntry.getRoot();
      this.resolvedEntries.add(rootInfo);
      for (AbstractStatus childInfo : (List<AbstractStatus>) curEntry.getFiles(rootInfo.getPath())) {
        this.resolvedEntries.add(childInfo);
      }

      this.rootEntries.add(rootInfo);
      // rootEntries gets each root plus the changed, switched or locked nodes found by ConflictCollector.
      collectInto(this.rootEntries, curEntry, RepoPath.ROOT);
    }
  }

  public void resolve(List targets, RevisionTreeModel destinationModel)
  {
    if ((this.repository.getSelectionSource() == null) || (targets == null))
    {
      return;
    }

    // Only the snapshot is taken under the lock; the slower matching below works on the copy, so a
    // reload running at the same time can't change the map during resolution.
    Map resolutionByInfo = null;
synchronized (this)
    {
      resolutionByInfo = urlsByEntry(this.rootEntries);
    }

    Map resolution = resolveMap(targets, resolutionByInfo, this.conflictPolicy);
    MappedResultProvider resolutionProvider = new MappedResultProvider(resolution);

    // The computed map reaches the destination model only through the SWT thread.
    SwtThreads.runInSwtThread(new ApplyResolutionTask(this, destinationModel, resolutionProvider));
  }

  /**
   * Entries without a location are dropped, which is what lets findBestMatch assert a non-null URL
   * for every key.
   */
  private static Map urlsByEntry(@NotNull Set entries)
  {
    Map result = new HashMap();
    for (AbstractStatus curEntry : (Set<AbstractStatus>) entries) {
      RepositoryUrl curEntryUrl = curEntry.getLocation();
      if (curEntryUrl != null)
      {
        result.put(curEntry, curEntryUrl);
      }
    }

    return result;
  }

  private static Map resolveMap(List targets, Map urlsByTarget, LayoutRegistry conflictPolicy)
  {
    Map result = new HashMap();
    List allUrls = new ArrayList(urlsByTarget.keySet());
    // Entries are sorted by decoded URL so both passes of findBestMatch try them in the same
    // order, whatever the set's iteration order.
    Collections.sort(allUrls, new UrlComparator(urlsByTarget));

    // Each child that resolves is recorded, and the root's resolution is widened through
    // mergeRanges to cover it. When a merge yields null, the next child that resolves starts
    // afresh, and a root left with no resolution is not put in the map.
    for (EntryNode rootInfo : (List<EntryNode>) targets)
    {
      ResolvedLocation curRootResolution = findBestMatch(allUrls, rootInfo.getKey(), conflictPolicy, urlsByTarget);

      for (ChangedPathNode child : (List<ChangedPathNode>) rootInfo.getChildren()) {
        ResolvedLocation childResolution = findBestMatch(allUrls, child.getKey(), conflictPolicy, urlsByTarget);
        if (childResolution == null) {
          continue;
        }
        result.put(child, childResolution);
        if (curRootResolution != null)
        {
          curRootResolution = mergeRanges(curRootResolution, childResolution);
        }
        else
          curRootResolution = childResolution;
      }
      if (curRootResolution != null) {
        result.put(rootInfo, curRootResolution);
      }
    }

    return result;
  }

  /**
   * The result keeps the common ancestor location. It carries a URL only when both sides have one
   * and the shared URL ancestor, extended by each side's path under the ancestor, reproduces that
   * side's own URL.
   */
  @Nullable
  private static ResolvedLocation mergeRanges(ResolvedLocation rootResolution, ResolvedLocation childResolution)
  {
    RepositoryLocation commonAncestor = RepositoryLocation.findCommonAncestor(rootResolution.getLocation(), childResolution.getLocation());
    if (commonAncestor == null) {
      return null;
    }

    RepositoryUrl rootEntryUrl = rootResolution.getRevision();
    RepositoryUrl childEntryUrl = childResolution.getRevision();
    if ((rootEntryUrl == null) || (childEntryUrl == null)) {
      return new ResolvedLocation(commonAncestor, null);
    }

    SVNURL urlCommonAncestor = SVNURLUtil.getCommonURLAncestor(rootEntryUrl.toUrl(), childEntryUrl.toUrl());
    if (urlCommonAncestor == null) {
      return new ResolvedLocation(commonAncestor, null);
    }

    RepositoryUrl urlAncestor = RepositoryUrl.fromUrlUnchecked(urlCommonAncestor);

    // Consistency check for each side: if rebuilding either URL from the ancestor gives a
    // different URL, the location is kept without a URL.
    if (!urlAncestor.withPath(RepositoryLocation.commonPath(rootResolution.getLocation(), commonAncestor)).equals(rootEntryUrl)) {
      return new ResolvedLocation(commonAncestor, null);
    }
    if (!urlAncestor.withPath(RepositoryLocation.commonPath(childResolution.getLocation(), commonAncestor)).equals(childEntryUrl)) {
      return new ResolvedLocation(commonAncestor, null);
    }

    return new ResolvedLocation(commonAncestor, urlAncestor);
  }

  /**
   * Candidates are tried in sorted order. The first pass returns a stronger match; if none is
   * found, the second pass takes the first entry that resolves at all. Null means no entry
   * resolved.
   */
  @Nullable
  private static ResolvedLocation findBestMatch(List allUrls, RepositoryUrl repoUrl, LayoutRegistry conflictPolicy, Map urlsByEntry)
  {
    // A stronger match has a location at the repository root, or belongs to a directory entry
    // whose context holds a node at that path.
    for (AbstractStatus curInfo : (List<AbstractStatus>) allUrls) {
      RepositoryUrl entryUrl = (RepositoryUrl)urlsByEntry.get(curInfo);
      // Holds because allUrls comes from the keys of a map that stores only non-null URLs.
      Diagnostics.checkNotNull(entryUrl);

      ResolvedLocation fakeLocation = LogEntryProvider.resolveRevision(curInfo.getNode(), entryUrl, repoUrl, conflictPolicy);
      if (fakeLocation == null) {
        continue;
      }

      if (fakeLocation.getLocation().isRoot()) {
        return fakeLocation;
      }

      if ((curInfo instanceof DirectoryNodeStatus) && 
        (curInfo.getContext().getNode(fakeLocation.getLocation().toRepoPath()) != null))
      {
        return fakeLocation;
      }

    }

    for (AbstractStatus curInfo : (List<AbstractStatus>) allUrls) {
      RepositoryUrl entryUrl = (RepositoryUrl)urlsByEntry.get(curInfo);
      Diagnostics.checkNotNull(entryUrl);

      ResolvedLocation fakeLocation = LogEntryProvider.resolveRevision(curInfo.getNode(), entryUrl, repoUrl, conflictPolicy);
      if (fakeLocation == null) {
        continue;
      }

      return fakeLocation;
    }

    return null;
  }

  private static void collectInto(Set result, WorkingCopyModel entry, RepoPath root)
  {
    // ConflictCollector adds to result directly, so the caller's set is filled in place.
    entry.scan(root, new ConflictCollector(result));
  }
}
