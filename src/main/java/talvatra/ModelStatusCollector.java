/*
 * Rebuilds each directory node's status during a refresh. It copies the node into one reused
 * editable status, applies flags looked up in a location index built from the workspace's
 * change-set store, and returns that snapshot with the node's entries and nodes unchanged.
 */
package talvatra;

import java.util.Collection;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

class ModelStatusCollector extends NoOpRemoteState {
    private final EditableStatus collector;
    private final ChangeSetStore repositoryInfo;

    private Map cache;

    public ModelStatusCollector(@Nullable ChangeSetStoreHolder workspace) {
      collector = new EditableStatus();
      repositoryInfo = workspace != null ? workspace.getChangeSetStore() : null;
    }

    @Override
    public StateResult reconcileNode(StateRequest change) {
      // The index is built on the first call and kept for every later node of the same refresh.
      if (cache == null) {
        cache = StatusScanner.indexByLocation(repositoryInfo);
      }
      final Collection children = change.getEntries();
      final Collection properties = change.getNodes();
      collector.copyFrom(change.getNode(), change.getNode().getParentNodePath());

      StatusScanner.applyStatusFlags(collector, children, properties, cache);

      return new StateResult(collector.snapshot(), children, properties);
    }
  }
