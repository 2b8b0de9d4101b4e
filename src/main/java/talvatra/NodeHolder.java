package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Viewer input that wraps a root node, so the root shows as the one top-level row.
 */
final class NodeHolder {
	@NotNull
	final TreeNode2 node;

	NodeHolder(@NotNull final TreeNode2 node) {
		this.node = node;
	}
}
