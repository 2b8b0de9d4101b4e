/*
 * A variant of the no-op handler whose reconcileNode writes a fixed revision and remote status
 * onto the part of a request that lies under a target change entry. Requests from any context
 * other than the expected one come back untouched. Entries with a location under the target are
 * rebuilt only if their revision or status differs. The node itself is rebuilt when it has a URL,
 * lies under the target and its revision, status or inheritance kind differs. Child nodes pass
 * through as given.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

class RevisionStampingState extends NoOpRemoteState {
  private final long revision;
  private final RemoteStatus state;
  private final PathWithDepth target;
  private final WorkingContext expectedContext;

  public RevisionStampingState(long revision, RemoteStatus state, PathWithDepth target, WorkingContext expectedContext) {
    this.revision = revision;
    this.state = state;
    this.target = target;
    this.expectedContext = expectedContext;
  }

  @Override
  public StateResult reconcileNode(StateRequest request) {
    final DirectoryNodeStatus currentNode = request.getNode();

    // Contexts are compared by identity.
    if (request.getContext() != expectedContext) {
      // Request belongs to another context
      return request;
    }

    final Collection entries = request.getEntries();
    final Collection nodes = request.getNodes();
    final List stampedEntries = new ArrayList();

    boolean hasNonDefaultInheritanceKynd = false;
    for (final Iterator iterator = entries.iterator(); iterator.hasNext();) {
      FileEntryStatus entry = (FileEntryStatus) iterator.next();

      if (entry.getLocation() != null && PathWithDepth.covers(target, entry.getPath(), true)) {
        // Entry below the target: apply the revision and state
        if (!CompareUtils.equal(entry.getWorkingRevision(), revision) || !CompareUtils.equal(entry.getRemoteStatus(), state)) {
          final EntryBuilder changedEntry = new EntryBuilder();
          changedEntry.setFrom(entry, entry.getParentNodePath());
          // Revision and status are set together, even when only one of them differs.
          changedEntry.setRevision(new Long(revision));

          changedEntry.setTreeConflict(state);
          entry = changedEntry.build();
          stampedEntries.add(entry);
        } else {
          stampedEntries.add(entry);
        }
      } else {
        stampedEntries.add(entry);
      }
      // Uses the entry after stamping, so a freshly stamped remote change counts.
      hasNonDefaultInheritanceKynd |= RemoteStatus.isRemoteChange(entry.getRemoteStatus());
    }

    for (final Iterator iterator = nodes.iterator(); iterator.hasNext();) {
      final DirectoryNodeStatus node = (DirectoryNodeStatus) iterator.next();
      hasNonDefaultInheritanceKynd |= (node.getInheritanceKind() != InheritanceKind.NONE);
    }

    // Based on the current node's own remote status before any stamping, plus the flags gathered
    // from entries and child nodes.
    final InheritanceKind hasRemoteNodeFlag = InheritanceKind.of(RemoteStatus.isRemoteChange(currentNode.getRemoteStatus()), hasNonDefaultInheritanceKynd);
    final DirectoryNodeStatus stampedNode;
    if (currentNode.getUrl() != null && PathWithDepth.covers(target, currentNode.getPath(), false)) {
      if (!CompareUtils.equal(currentNode.getWorkingRevision(), revision) || !CompareUtils.equal(currentNode.getRemoteStatus(), state) || currentNode.getInheritanceKind() != hasRemoteNodeFlag) {
        final EditableStatus changedNode = new EditableStatus();
        changedNode.copyFrom(currentNode, currentNode.getParentNodePath());
        changedNode.setRevision(new Long(revision));

        changedNode.setTreeConflict(state);
        changedNode.setExternalsInheritance(hasRemoteNodeFlag);

        stampedNode = changedNode.snapshot();
      } else {
        stampedNode = currentNode;
      }
    } else {
      stampedNode = currentNode;
    }

    return new StateResult(stampedNode, stampedEntries, nodes);
  }

}

// vi: ft=java:
