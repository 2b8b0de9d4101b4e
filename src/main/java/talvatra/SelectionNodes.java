package talvatra;

import org.jetbrains.annotations.Nullable;

final class SelectionNodes {
	private SelectionNodes() {
	}

	@Nullable
	static DirectoryNodeStatus toChangeNode(@Nullable ViewNode node) {
		// Only a WorkingFileNode has a change node; any other node, or null, gives null.
		return node instanceof WorkingFileNode ? ((WorkingFileNode) node).getChangeNode() : null;
	}
}
