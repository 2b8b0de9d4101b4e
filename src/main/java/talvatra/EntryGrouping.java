package talvatra;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.jetbrains.annotations.NotNull;

/**
 * Puts each revision into the group of its key; the groups are ordered by key, the revisions of a
 * group by the comparator.
 */
abstract class EntryGrouping implements RevisionGrouper {

  @NotNull
  protected abstract Comparable getKey(@NotNull EntryNode entry);

  @NotNull
  protected abstract String getLabel(@NotNull EntryNode entry, @NotNull DateFormat format);

  @NotNull
  public List group(@NotNull List revisions, Comparator comparator, @NotNull DateFormat format) {
    // A TreeMap orders the groups by key. All keys must be comparable with each other, or put
    // throws. For keys 3, 1, 3 the groups come out as 1, then 3.
    final Map entriesByKey = new TreeMap();
    final Map labelsByKey = new HashMap();
    for (Iterator i = revisions.iterator(); i.hasNext(); ) {
      final EntryNode entry = (EntryNode)i.next();
      final Comparable key = getKey(entry);
      List entries = (List)entriesByKey.get(key);
      if (entries == null) {
        entries = new ArrayList();
        entriesByKey.put(key, entries);
        // The label comes from the first entry of each key; later entries with that key do not
        // change it.
        labelsByKey.put(key, getLabel(entry, format));
      }
      entries.add(entry);
    }

    final List groups = new ArrayList();
    for (Iterator i = entriesByKey.entrySet().iterator(); i.hasNext(); ) {
      final Map.Entry mapEntry = (Map.Entry)i.next();
      final List entries = (List)mapEntry.getValue();
      // With no comparator, each group keeps the order of the input list.
      if (comparator != null) {
        // Compares the refs of the nodes, not the nodes, and sorts the group's list in place.
        Collections.sort(entries, (a, b) -> comparator.compare(((EntryNode)a).getRef(), ((EntryNode)b).getRef()));
      }
      groups.add(new RevisionGroup(Collections.emptyList(), entries, (String)labelsByKey.get(mapEntry.getKey()), (Comparable)mapEntry.getKey()));
    }
    return groups;
  }
}
