/*
 * Callbacks for tree changes: a child inserted at an index, a child removed from a parent, and a
 * node refreshed or updated.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

interface TreeChangeListener {
	void insertChild(@NotNull ObservableTreeNode node, int index);

	void removeChild(@NotNull ObservableTreeNode parent, @NotNull ObservableTreeNode child);

	void refreshNode(@NotNull ObservableTreeNode node);

	void updateNode(@NotNull ObservableTreeNode node);
}
