/*
 * Visitor that picks, from a scan, the requested locations that appear as a visited directory or
 * as one of its local entries, adding them to a shared result set. When recursive is set,
 * locations the filter reports as local only are left out.
 */
package talvatra;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

class PathSetCollector implements NodeVisitor<DirectoryNodeStatus> {
  final Set paths;
  /**
   * Filled from IgnoreList's ignoreModified flag; when it is false the filter is never consulted.
   */
  final boolean recursive;
  final StatusCallback filter;
  final Set result;
  final IgnoreList owner;

  PathSetCollector(IgnoreList ignoreList, Set paths, boolean recursive, StatusCallback filter, Set result) {
    owner = ignoreList;
    this.paths = paths;
    this.recursive = recursive;
    this.filter = filter;
    this.result = result;
  }

  public boolean visit(DirectoryNodeStatus directoryStatus, Collection localEntries, Collection remoteChanges,
                       DirectoryNodeStatus child) {
    final RepositoryLocation location;

    location = directoryStatus.getNode();
    // A location is added only when it was requested, and a location seen twice still appears
    // once, since the result is a set.
    if (paths.contains(location) && !(recursive && filter.isLocalOnly(directoryStatus)))
      result.add(location);

    for (final Iterator i = localEntries.iterator(); i.hasNext();) {
      final FileEntryStatus entry;
      final RepositoryLocation path;
      entry = (FileEntryStatus)i.next();
      path = entry.getNode();
      if (paths.contains(path) && !(recursive && filter.isLocalOnly(entry)))
        result.add(path);
    }

    return true;
  }
}
