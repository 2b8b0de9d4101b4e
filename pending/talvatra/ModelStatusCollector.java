package talvatra;

import java.util.Collection;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

class ModelStatusCollector extends NoOpRemoteState {
    private final EditableStatus collector;
    private final ChangeSetStore repositoryInfo;

    /**
     * Built lazily on the first node and reused after that. A null change-set store is passed
     * through to indexByLocation.
     */
    private Map cache;

    public ModelStatusCollector(@Nullable ChangeSetStoreHolder workspace) {
      collector = new EditableStatus();
      repositoryInfo = workspace != null ? workspace.getChangeSetStore() : null;
    }

    @Override
    public NodeChangeBase reconcileNode(NodeChangeDetail change) {
      if (cache == null) {
        cache = StatusScanner.indexByLocation(repositoryInfo);
      }
      final Collection children = change.getChildren();
      final Collection properties = change.getProperties();
      // Copies the node into a reusable editor and returns a snapshot, so the editor's later
      // changes do not touch the result.
      collector.copyFrom((ChangeNode2) change.getNode(), change.getPath());

      StatusScanner.applyStatusFlags(collector, children, properties, cache);

      return new NodeChangeBase(collector.snapshot(), children, properties);
    }
  }
