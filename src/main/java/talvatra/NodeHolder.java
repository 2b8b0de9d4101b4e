package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Viewer input that wraps a root node, so the root shows as the one top-level row.
 */
final class NodeHolder {
	/**
	 * Final and non-null, so a holder always wraps the same root.
	 */
	@NotNull
	final ObservableTreeNode node;

	NodeHolder(@NotNull final ObservableTreeNode node) {
		this.node = node;
	}
}
