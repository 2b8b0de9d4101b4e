package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.miratra.app.gui.SwtThreads;
import org.tmatesoft.svn.core.SVNMergeRange;
import org.tmatesoft.svn.core.SVNMergeRangeList;

/**
 * Turns merge info as it arrives into branch links on the graph model. An entry whose result read
 * another revision's info is filed in pendingRanges under that revision, so it is processed again
 * when that revision's info arrives.
 */
public class GraphMergeLinker implements MergeListener {
  /**
   * Keyed by a covered revision. It holds the options to reprocess when that revision's info
   * arrives.
   */
  private final MultiMap pendingRanges;
  /**
   * Keyed by options. It holds the links built for them, so a later reprocess can remove exactly
   * those.
   */
  private final MultiMap mergedRanges;
  private final RevisionGraphModel listener;
  final MergeContext source;
  private Map revisionGroups;
  private HistoryIndex context;
  private final RangeIndex index;

  public GraphMergeLinker(MergeContext source, RevisionGraphModel listener) {
    this.source = source;
    this.pendingRanges = MultiMap.create();
    this.mergedRanges = MultiMap.create();
    this.listener = listener;
    this.index = new RangeIndex();
  }

  /**
   * Null options are ignored. The first call loads the history, groups it by path and hands the
   * entries to the listener; later calls reuse them.
   */
  public void apply(RepositoryUrl repo, List entries, MergeRange target, MergeRange source, MergeOptions options) {
    if (options == null) {
      return;
    }

    // History and groups are loaded together. If either is missing, both are reloaded and the
    // listener gets the entries again.
    if (context == null || revisionGroups == null) {
      context = this.source.getCurrentResult();
      revisionGroups = groupByPath(context);
      listener.setItems(context.getEntryList());
    }

    // The new entry comes first, because processing it files it in pendingRanges for the revisions
    // it covers.
    processEntry(options, target, source);

    // Reprocess every earlier entry that covered this start revision, because their result
    // depended on the info that just arrived.
    Iterator iterator = pendingRanges.getValues(options.getStart()).iterator();

    while (iterator.hasNext()) {
      MergeOptions pending = (MergeOptions)iterator.next();
      processEntry(pending, target, source);
    }

    // The graph refresh runs on the SWT thread; this method may be called from elsewhere.
    SwtThreads.runInSwtThread(new MergeGraphRefreshTask(this));
  }

  /**
   * Delta is the info at the end revision minus the info at the start revision, i.e. what this
   * merge added. Links built earlier for the same options are removed before new ones are added,
   * so reprocessing replaces them and does not duplicate them.
   */
  private void processEntry(MergeOptions options, MergeRange target, MergeRange source) {
    final PathRevision start = options.getStart();

    PropertyMergeRanges local = target.getInfo(start);
    PropertyMergeRanges delta = PropertyMergeRanges.removeMergeInfo(target.getInfo(options.getEnd()), local);

    index.add(start, delta);

    PropertyMergeRanges before = MergeInfoIndex.resolveWith(target, delta, PropertyMergeRanges.removeMergeInfo(source.getInfo(start), delta));
    Set covered = MergeInfoIndex.collectCovered(before);

    // This must come before the links are built so that a covered revision arriving later triggers
    // reprocessing of this entry.
    recordMerged(options, covered, pendingRanges);

    PropertyMergeRanges remaining = MergeInfoIndex.mergeAll(target, before, covered);
    Set old = mergedRanges.getValues(options);

    if (old.size() > 0) {
      listener.removeNodes(old);
    }

    HistoryIndex history = context;
    MultiMap revisionIndex = history.getRevisionIndex();
    List merged = collectMergeRanges(start, remaining, local, history, revisionIndex, revisionGroups);

    // The links are recorded before they are handed on, so the next reprocess of these options can
    // remove them.
    mergedRanges.addAll(options, merged);
    listener.linkNodes(merged);
  }

  /**
   * Breadth-first walk of the branch tree that collects the history nodes of each path; each list
   * is then sorted by index, descending.
   */
  private static Map groupByPath(HistoryIndex history) {
    // The queue is read from its head, so the branch tree is visited level by level.
    List queue = new ArrayList();
    queue.add(history.getHistory());

    HashMap result = new HashMap();

    while (!queue.isEmpty()) {
      BranchHistory level = (BranchHistory)queue.remove(0);
      queue.addAll(level.getChildren());

      RepoPath p = level.getRevision().getPath();
      List tmp = (List)result.get(p);

      if (tmp == null) {
        tmp = new ArrayList();
        result.put(p, tmp);
      }

      tmp.add(level);
    }

    Iterator iterator = result.keySet().iterator();

    while (iterator.hasNext()) {
      RepoPath path = (RepoPath)iterator.next();
      // isCovered binary-searches these lists, which relies on them keeping this order.
      RevisionIndexComparator.sortByIndexDescending((List)result.get(path));
    }

    return result;
  }

  /**
   * An empty covered set files nothing, so such an entry is never reprocessed.
   */
  private static void recordMerged(MergeOptions options, Set covered, MultiMap mergedIndex) {
    Iterator iterator = covered.iterator();

    while (iterator.hasNext()) {
      PathRevision pathRevision = (PathRevision)iterator.next();
      mergedIndex.addValue(pathRevision, options);
    }
  }

  /**
   * Builds at most one link per path in remaining. A null remaining yields an empty list. The
   * start revision must have a node in the history.
   */
  private static List collectMergeRanges(PathRevision start, PropertyMergeRanges remaining, PropertyMergeRanges lastRanges, HistoryIndex history, MultiMap revisionIndex, Map revisionGroups) {
    if (null == remaining) {
      return Collections.emptyList();
    }

    MergeNode end = Diagnostics.checkNotNull(history.getNodeFor(start));
    ArrayList mergeRanges = new ArrayList();
    Iterator iterator = remaining.getPaths().iterator();

    while (iterator.hasNext()) {
      String path = (String)iterator.next();
      RepoPath p = RepoPath.of(path);

      // Only the first range's end is checked for an instant merge, even when the path has several
      // ranges.
      PathRevision revision = new PathRevision(p, firstRangeEnd(remaining.getRangeList(path)));
      // Every path left in remaining must also appear in the start revision's own info.
      SVNMergeRangeList lastRevisions = Diagnostics.checkNotNull(lastRanges.getRangeList(path));
      boolean mergedInstantly = isCovered(revision, lastRevisions, revisionGroups);
      SVNMergeRangeList tmp = remaining.getRangeList(path);
      List ranges = tmp.getRangesAsList();

      if (0 == ranges.size()) {
        continue;
      }

      // Copied into a list so it can be sorted.
      List relevantUrlsInternal = new ArrayList(revisionIndex.getValues(p));

      if (relevantUrlsInternal.isEmpty()) {
        continue;
      }

      Collections.sort(relevantUrlsInternal, PathRevisionComparator.INSTANCE);

      // If no revision lies before notBefore, the link starts at the earliest revision on the
      // path.
      MergeNode firstMerge = Diagnostics.checkNotNull(history.getNodeFor((PathRevision)relevantUrlsInternal.get(0)));

      // A merge range start is exclusive. Ranges 10-15 and 20-22 give notBefore 11 and notAfter
      // 22.
      long notBefore = ((SVNMergeRange)ranges.get(0)).getStartRevision() + 1L;
      long notAfter = ((SVNMergeRange)ranges.get(ranges.size() - 1)).getEndRevision();

      // Even the earliest known revision on this path is after the merged span, so there is
      // nothing to link.
      if (firstMerge.getRevisionId().getRevision() > notAfter) {
        continue;
      }

      // The check above ensures the first revision is at or below notAfter, so the loop always
      // sets lastMerge.
      MergeNode lastMerge = null;
      Iterator iterator2 = relevantUrlsInternal.iterator();

      // The revisions are walked in ascending order. For revisions 5, 12, 14, 20 and range 10-15:
      // firstMerge ends at 5 (last below 11), lastMerge at 14 (last at or below 15), and 20 stops
      // the walk.
      while (iterator2.hasNext()) {
        PathRevision relevantUrlInternal = (PathRevision)iterator2.next();
        MergeNode relevantNode = Diagnostics.checkNotNull(history.getNodeFor(relevantUrlInternal));

        if (relevantUrlInternal.getRevision() < notBefore) {
          firstMerge = relevantNode;
        }

        if (relevantUrlInternal.getRevision() > notAfter) {
          break;
        }

        lastMerge = relevantNode;
      }

      addMergeRange(firstMerge, lastMerge, end, mergedInstantly, mergeRanges);
    }

    return mergeRanges;
  }

  /**
   * With no lastMerge the link starts and ends at firstMerge.
   */
  private static void addMergeRange(MergeNode firstMerge, MergeNode lastMerge, MergeNode source, boolean mergedInstantly, List mergeRanges) {
    if (firstMerge == null) {
      return;
    }

    if (lastMerge == null) {
      lastMerge = firstMerge;
    }

    // The link spans firstMerge to lastMerge on the merged path and points at the node of the
    // merge's start revision.
    BranchLink mergeRange = new BranchLink(firstMerge.getRevisionId(), lastMerge.getRevisionId(), source.getRevisionId(), mergedInstantly);
    mergeRanges.add(mergeRange);
  }

  /**
   * The list must hold at least one range; only the first range's end is used.
   */
  private static long firstRangeEnd(SVNMergeRangeList remaining) {
    SVNMergeRange[] ranges = remaining.getRanges();
    Diagnostics.check(ranges.length > 0);
    return ranges[0].getEndRevision();
  }

  /**
   * True when the path has no history or the revision precedes every entry. Otherwise walks back
   * from the matching entry through its parents and returns false as soon as a revision is not in
   * ranges.
   */
  private static boolean isCovered(PathRevision revision, SVNMergeRangeList ranges, Map revisionGroups) {
    List changeList = (List)revisionGroups.get(revision.getPath());

    if (changeList == null) {
      return true;
    }

    int index = BinarySearch.search(changeList, new RevisionSearchKey(revision));

    // not found: take the entry just before the insertion point
    if (index < 0) {
      // Insertion point 3 comes back as -4, and -(-4) - 2 gives 2, the entry before it.
      index = -index - 2;
    }

    // An insertion point of 0 gives -1 here: no entry lies before the revision.
    if (index < 0) {
      return true;
    }

    BranchHistory entry = (BranchHistory)changeList.get(index);

    while (entry != null) {
      if (!ranges.includes(entry.getRevision().getRevision())) {
        return false;
      }

      // The walk stops at a copy; revisions before it belong to the copy source path.
      if (entry.getCopySource() != null) {
        break;
      }

      // Walks to older entries of the same path until the ranges stop covering one.
      entry = entry.getParent();
    }

    return true;
  }
}
