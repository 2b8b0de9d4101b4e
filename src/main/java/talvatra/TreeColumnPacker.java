package talvatra;

import org.eclipse.swt.widgets.TreeColumn;
import org.jetbrains.annotations.NotNull;

/**
 * Sizes tree columns to fit their header and the items that are created.
 */
final class TreeColumnPacker {
	private TreeColumnPacker() {
	}

	@NotNull
	public static TreeColumnPacker create() {
		return new TreeColumnPacker();
	}

	/**
	 * Fits the column to its header and the items present now, so call it again after items are
	 * added.
	 */
	public void packColumn(@NotNull TreeColumn column) {
		column.pack();
	}
}
