package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Told when a viewer shows a node for the first time and when it drops it again.
 */
public interface NodeChangeListener<T extends ObservableTreeNode> {
	/**
	 * Called once when a node first appears, never with null.
	 */
	void onAdded(@NotNull T node);

	void onRemoved(@NotNull T node);
}
