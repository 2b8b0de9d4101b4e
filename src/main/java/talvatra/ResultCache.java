/*
 * Per-reference store of entry nodes. update converts one reference's revision properties into
 * EntryNode objects sorted newest revision first, records the filter used, and rebuilds a merged
 * list across all references ordered by ResultOrderComparator. Every public method apart from the
 * constructor is synchronized on the cache, so readers never see an update half done.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ResultCache {
  /**
   * Maps each RevisionRef to its EntryNode list, kept in descending revision order by update.
   */
  private final Map entries = new HashMap();
  /**
   * Filter URL used for each reference's most recent update.
   */
  private final Map filters = new HashMap();

  /**
   * Merged list of all entries; null after clearKey until getSorted rebuilds it lazily. getSorted
   * hands out this list itself, not a copy.
   */
  private List sorted;
  private boolean duplicated;
  private boolean withAttachments;

  public ResultCache() {
  }

  public synchronized Set getKeys() {
    // The set is read-only but is a view, so it reflects later changes to the map.
    return Collections.unmodifiableSet(entries.keySet());
  }

  public synchronized boolean isDuplicated() {
    return duplicated;
  }

  /**
   * Returns null rather than an empty list when no reference is stored.
   */
  public synchronized List getSorted() {
    if (entries.isEmpty()) {
      return null;
    }
    if (sorted == null) {
      sorted = new ArrayList();
      for (Iterator i = entries.values().iterator(); i.hasNext(); ) {
        sorted.addAll((List)i.next());
      }
      Collections.sort(sorted, new ResultOrderComparator(this));
    }
    return sorted;
  }

  public synchronized List getItems(RevisionRef key) {
    List items = (List)entries.get(key);
    // Null for an unknown reference; otherwise a read-only view of the stored list.
    return items != null ? Collections.unmodifiableList(items) : null;
  }

  /**
   * Removing one reference resets both flags to false and drops the merged list, even if other
   * references remain; the flags are only recomputed by the next update.
   */
  public synchronized void clearKey(RevisionRef key) {
    entries.remove(key);
    filters.remove(key);
    sorted = null;
    duplicated = false;
    withAttachments = false;
  }

  /**
   * Properties for which EntryNode.fromProperties returns null are skipped, and storing under an
   * existing key replaces that key's list and filter.
   */
  public synchronized void update(RevisionRef key, List items, RepositoryUrl filter, LayoutRegistry history) {
    List newItems = new ArrayList();
    for (Iterator i = items.iterator(); i.hasNext(); ) {
      RevisionProperties properties = (RevisionProperties)i.next();
      EntryNode node = EntryNode.fromProperties(properties, key, filter, history);
      if (node != null) {
        newItems.add(node);
      }
    }

    Collections.sort(newItems, new ReverseRevisionComparator(this));

    filters.put(key, filter);
    entries.put(key, newItems);
    // The merged list is rebuilt from every stored reference, not just the one being updated.
    sorted = new ArrayList();
    for (Iterator i = entries.keySet().iterator(); i.hasNext(); ) {
      List list = (List)entries.get((RevisionRef)i.next());
      sorted.addAll(list);
    }
    Collections.sort(sorted, new ResultOrderComparator(this));

    duplicated = hasMultipleGroups(entries);
    withAttachments = anyAttachment(entries);
  }

  public synchronized RepositoryUrl getFilter(RevisionRef key) {
    return (RepositoryUrl)filters.get(key);
  }

  /**
   * Each list is sorted newest first, so its last element holds the lowest revision: revisions 12,
   * 9, 5 give 5. A missing or empty reference gives 0.
   */
  public synchronized long getLastRevision(RevisionRef sourceRef) {
    List items = (List)entries.get(sourceRef);
    return items != null && !items.isEmpty() ? ((EntryNode)items.get(items.size() - 1)).getRevision() : 0;
  }

  private static boolean hasMultipleGroups(Map cache) {
    int itemCount = 0;
    for (Iterator i = cache.keySet().iterator(); i.hasNext(); ) {
      RevisionRef key = (RevisionRef)i.next();
      if (((List)cache.get(key)).size() >= 0) {
        itemCount++;
      }
    }
    return itemCount > 1;
  }

  /**
   * True as soon as any stored entry has a non-null attachment; empty lists are skipped.
   */
  private static boolean anyAttachment(Map cache) {
    for (Iterator i = cache.keySet().iterator(); i.hasNext(); ) {
      RevisionRef key = (RevisionRef)i.next();
      List entries = (List)cache.get(key);
      if (entries.isEmpty()) {
        continue;
      }
      for (Iterator j = entries.iterator(); j.hasNext(); ) {
        EntryNode node = (EntryNode)j.next();
        if (node.getAttachment() == null) {
          continue;
        }
        return true;
      }
    }
    return false;
  }
}
