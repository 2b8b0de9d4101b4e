/*
 * Strips remote results during refreshAll. A directory node with a lock or with inheritance other
 * than NONE is copied with its tree conflict and externals inheritance cleared. Each locked entry
 * is rebuilt with its tree conflict cleared, and unlocked entries and nodes pass through as they
 * are.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

class StatusCollapser extends NoOpRemoteState {
    private final EditableStatus collapser;
    private final EntryBuilder childHandler;

    public StatusCollapser() {
      this.collapser = new EditableStatus();
      childHandler = new EntryBuilder();
    }

    @Override
    public StateResult reconcileNode(StateRequest change) {
      final Collection properties = change.getNodes();
      DirectoryNodeStatus node = change.getNode();
      if (node.getLock() != null || node.getInheritance() != InheritanceKind.NONE) {
        collapser.copyFrom(node, change.getNode().getParentNodePath());
        collapser.setTreeConflict((RemoteStatus) null);
        collapser.setExternalsInheritance(InheritanceKind.NONE);
        node = collapser.snapshot();
      }

      // Entries keep their original order, and the property nodes are returned as given.
      List children = new ArrayList();
      for (final FileEntryStatus entry : (Collection<FileEntryStatus>)change.getEntries()) {
        if (entry.getLock() == null) {
          children.add(entry);
        } else {
          childHandler.setFrom(entry, change.getNode().getParentNodePath());
          childHandler.setTreeConflict((RemoteStatus) null);
          children.add(childHandler.build());
        }
      }

      return new StateResult(node, children, properties);
    }
  }
