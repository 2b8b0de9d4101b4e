/*
 * Scan visitor for RevisionStateProperty: for each directory it records the directory itself, then
 * each of its file entries, into the shared minimum-revision map, and returns true every time.
 */
package talvatra;

import java.util.Collection;
import java.util.Map;

class RevisionStateVisitor implements NodeVisitor<DirectoryNodeStatus> {
  final Map stateMap;
  final RevisionStateProperty owner;

  RevisionStateVisitor(RevisionStateProperty property, Map minRevisions) {
    this.owner = property;
    this.stateMap = minRevisions;
  }

  @Override
  public boolean visit(DirectoryNodeStatus info, Collection entries, Collection nodeDataCollections, DirectoryNodeStatus rootInfo) {
    RevisionStateProperty.recordMinRevision(info, stateMap);

    for (FileEntryStatus entry : (Collection<FileEntryStatus>)entries) {
      RevisionStateProperty.recordMinRevision(entry, stateMap);
    }
    return true;
  }
}
