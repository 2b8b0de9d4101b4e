/*
 * Groups merge info by repository path. For each path it keeps a revision-sorted
 * RevisionEntryList, and add inserts the key's revision and info into it.
 */
package talvatra;

import java.util.HashMap;
import java.util.Map;

class RangeIndex {
  private final Map entriesByPath;

  public RangeIndex() {
    entriesByPath = new HashMap();
  }

  public void add(PathRevision key, PropertyMergeRanges value) {
    RepoPath path = key.getPath();
    RevisionEntryList list = (RevisionEntryList)entriesByPath.get(path);

    if (list == null) {
      list = new RevisionEntryList();
      entriesByPath.put(path, list);
    }

    list.insert(key.getRevision(), value);
  }
}
