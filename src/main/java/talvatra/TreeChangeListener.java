package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Callbacks fired as the tree model changes; a view either applies them at once or queues them.
 */
interface TreeChangeListener {
	void insertChild(@NotNull TreeNode2 node, int index);

	void removeChild(@NotNull TreeNode2 parent, @NotNull TreeNode2 child);

	void refreshNode(@NotNull TreeNode2 node);

	void updateNode(@NotNull TreeNode2 node);
}
