package talvatra;

import org.jetbrains.annotations.Nullable;

/**
 * The change nodes behind the items of the working copy tree.
 */
final class ChangeNodes {
	private ChangeNodes() {
	}

	/**
	 * Null for no item and for an item that shows no change node.
	 */
	@Nullable
	static DirectoryNodeStatus fromItem(@Nullable ViewNode item) {
		// Only WorkingFileNode items carry a change node; every other item gives null.
		return item instanceof WorkingFileNode ? ((WorkingFileNode) item).getChangeNode() : null;
	}
}
