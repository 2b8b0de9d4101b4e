package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Builds and updates the nodes of a tree from the values behind them.
 */
interface TreeAdapter {
	/**
	 * The values that the node's children should show, in their order.
	 */
	@NotNull
	List getChildren(@NotNull ObservableTreeNode node);

	/**
	 * Makes the node for a value; the value is passed as key, as in needsUpdate and compare.
	 */
	@NotNull
	ObservableTreeNode createNode(@NotNull Object key);

	/**
	 * Hands the node a new value; true when the node changed.
	 */
	boolean needsUpdate(@NotNull ObservableTreeNode node, @NotNull Object key);

	/**
	 * Orders an existing node against a value, as the children order them.
	 */
	int compare(@NotNull ObservableTreeNode node, @NotNull Object key);
}
