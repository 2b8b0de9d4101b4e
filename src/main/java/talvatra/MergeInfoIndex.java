/*
 * Derives, for each merge node, the merge info left at its copy source after subtracting info that
 * is already covered, and answers which nodes merged a given source revision. Raw merged and
 * pending info come from the two shared caches. rebuild combines them per node through
 * resolveWith, collectCovered and mergeAll, and stores the result in the resolved store. That
 * store is built lazily: setRevisions and invalidate drop it, and the next getResolved or
 * findMergedRevisions rebuilds it. Instance methods synchronize on the index, so a rebuild cannot
 * interleave with reads.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.tmatesoft.svn.core.SVNMergeRange;
import org.tmatesoft.svn.core.SVNMergeRangeList;

public class MergeInfoIndex {
  private final MergeInfoCaches cache;
  private final List revisions;
  private MergeInfoStore resolved;

  /**
   * Picks the path whose ranges end latest, looks up the merged info recorded at that path and end
   * revision, and subtracts it from starting. For example, {/a: 1-5, /b: 3-9} picks /b and looks
   * up (/b, 9). With no ranges or no recorded info, starting is returned unchanged.
   */
  public static PropertyMergeRanges resolveWith(MergeRange merged, PropertyMergeRanges ranges, PropertyMergeRanges starting) {
    if (ranges != null && ranges.size() > 0) {
      Comparator comparator = new LatestRevisionComparator(ranges);
      String path = (String)Collections.max(ranges.getPaths(), comparator);
      SVNMergeRangeList rangeList = ranges.getRangeList(path);
      long r1 = LatestRevisionComparator.maxEndRevision(rangeList);
      PropertyMergeRanges resolved = merged.getInfo(new PathRevision(RepoPath.of(path), r1));

      if (resolved == null) {
        return starting;
      }

      return PropertyMergeRanges.removeMergeInfo(resolved, starting);
    }
    else {
      return starting;
    }
  }

  /**
   * Turns each range end into a path revision key: /b with ranges 1-5 and 7-9 gives (/b, 5) and
   * (/b, 9). Paths without a range list add nothing, and null info gives an empty set.
   */
  public static Set collectCovered(PropertyMergeRanges info) {
    if (info == null) {
      return Collections.emptySet();
    }

    HashSet mergedPathRevisions = new HashSet();
    Iterator iterator = info.getPaths().iterator();

    while (iterator.hasNext()) {
      String path = (String)iterator.next();
      SVNMergeRangeList ranges = info.getRangeList(path);

      if (ranges == null) {
        continue;
      }

      RepoPath p = RepoPath.of(path);
      SVNMergeRange[] rangeArray = ranges.getRanges();
      int i = 0;

      while (i < rangeArray.length) {
        SVNMergeRange range = rangeArray[i];
        mergedPathRevisions.add(new PathRevision(p, range.getEndRevision()));
        ++i;
      }
    }

    return mergedPathRevisions;
  }

  /**
   * Subtracts, one covered key at a time, the merged info stored at that key; keys with no stored
   * info are skipped.
   */
  public static PropertyMergeRanges mergeAll(MergeRange baseInfos, PropertyMergeRanges starting, Set covered) {
    Iterator iterator = covered.iterator();

    while (iterator.hasNext()) {
      PathRevision mergedPathRevision = (PathRevision)iterator.next();
      PropertyMergeRanges mergedInfos = baseInfos.getInfo(mergedPathRevision);

      if (mergedInfos == null) {
        continue;
      }

      starting = PropertyMergeRanges.removeMergeInfo(mergedInfos, starting);
    }

    return starting;
  }

  public MergeInfoIndex(MergeInfoCaches cache) {
    this.cache = cache;
    revisions = new ArrayList();
    // Starts as an empty store rather than null, so reads before the first setRevisions or
    // invalidate return nothing and trigger no rebuild.
    resolved = new MergeInfoStore(null);
  }

  public synchronized void setRevisions(List newRevisions) {
    revisions.clear();
    revisions.addAll(newRevisions);
    // Nulling the store makes the next read rebuild it from the new node list.
    resolved = null;
  }

  public synchronized void invalidate() {
    resolved = null;
  }

  public synchronized PropertyMergeRanges getResolved(PathRevision revision) {
    if (resolved == null) {
      rebuild();
    }

    return resolved.getInfo(revision);
  }

  /**
   * Returns the resolved target keys whose info for the node's copy-source path has a range with
   * start below the copy-source revision and end at or above it. Revision 7 matches 6-9 but not
   * 7-9. The keys are sorted by PathRevisionComparator.
   */
  public synchronized List findMergedRevisions(MergeNode sourceItem) {
    if (resolved == null) {
      rebuild();
    }

    HashSet revisions = new HashSet();
    Iterator iterator = resolved.keys().iterator();

    while (iterator.hasNext()) {
      PathRevision revision = (PathRevision)iterator.next();
      SVNMergeRangeList ranges = resolved.getInfo(revision).getRangeList(sourceItem.getCopySource().getPath().asString());

      if (ranges == null) {
        continue;
      }

      List rangeList = ranges.getRangesAsList();
      Iterator iterator2 = rangeList.iterator();

      while (iterator2.hasNext()) {
        SVNMergeRange range = (SVNMergeRange)iterator2.next();

        if (range.getStartRevision() < sourceItem.getCopySource().getRevision() && range.getEndRevision() >= sourceItem.getCopySource().getRevision()) {
          revisions.add(revision);
          // One matching range is enough for a key, and the HashSet removes any duplicates.
          break;
        }
      }
    }

    List result = CollectionUtils.sortedCopy(revisions, PathRevisionComparator.INSTANCE);

    if (result == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    else {
      return result;
    }
  }

  /**
   * Reads raw info straight from the first cache, bypassing the resolved store; getPending does
   * the same with the second cache.
   */
  public synchronized PropertyMergeRanges getMerged(PathRevision revision) {
    return cache.getFirst().getInfo(revision);
  }

  public synchronized PropertyMergeRanges getPending(PathRevision revision) {
    return cache.getSecond().getInfo(revision);
  }

  /**
   * Mirrors the per-entry steps of GraphMergeLinker for each node: source info minus delta, pending
   * override minus that, resolve, then remove the info of covered revisions. Nodes without merged
   * info at their target get no entry.
   */
  private void rebuild() {
    resolved = new MergeInfoStore(null);
    MergeInfoStore merged = cache.getFirst();
    MergeInfoStore pending = cache.getSecond();
    Iterator iterator = revisions.iterator();

    while (iterator.hasNext()) {
      MergeNode mergeNode = (MergeNode)iterator.next();
      PathRevision target = mergeNode.getCopySource();
      PropertyMergeRanges delta = merged.getInfo(target);

      if (delta == null) {
        continue;
      }

      PropertyMergeRanges source = merged.getInfo(mergeNode.getRevisionId());
      source = PropertyMergeRanges.removeMergeInfo(source, delta);
      PropertyMergeRanges override = pending.getInfo(target);
      override = PropertyMergeRanges.removeMergeInfo(override, source);
      // resolveWith subtracts from the override the info recorded at the latest point that source
      // reaches.
      PropertyMergeRanges current = resolveWith(merged, source, override);
      Set mergedRevisions = collectCovered(current);
      PropertyMergeRanges newInfos = mergeAll(merged, current, mergedRevisions);
      // Results are keyed by copy source, so when two nodes share a target, the later node in the
      // list overwrites the earlier one.
      resolved.put(target, newInfos);
    }
  }
}
