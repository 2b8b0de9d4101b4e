package talvatra;

import java.util.Collection;
import java.util.Map;

/**
 * Feeds each visited directory node and its file entries into the minimum-revision map.
 */
class RevisionStateVisitor implements NodeVisitor<ChangeNode2> {
  final Map stateMap;
  final RevisionStateProperty owner;

  RevisionStateVisitor(RevisionStateProperty property, Map minRevisions) {
    this.owner = property;
    this.stateMap = minRevisions;
  }

  @Override
  public boolean visit(ChangeNode2 info, Collection entries, Collection nodeDataCollections, ChangeNode2 rootInfo) {
    RevisionStateProperty.recordMinRevision(info, stateMap);

    for (ChangeEntry2 entry : (Collection<ChangeEntry2>)entries) {
      RevisionStateProperty.recordMinRevision(entry, stateMap);
    }
    // Always continues the traversal.
    return true;
  }
}
