/*
 * The name column of the changed-paths table. It shows each RevisionItem's label with an icon for
 * its change kind and sorts items by label. The Object overloads cast to RevisionItem and delegate
 * to the typed methods.
 */
package talvatra;

import org.eclipse.swt.graphics.Image;

import com.miratra.app.gui.StringUtil;

/**
 * Displays the node names for changed paths.
 */
public final class RevisionColumnProvider extends SortedColumn {

	public static final String title = LogStrings.getNameLabel();

	public RevisionColumnProvider() {
		super(title);
	}

	/**
	 * IconCache falls back to the modified icon for a null or unlisted change kind.
	 */
	protected Image getIcon(RevisionItem node) {
		ChangeInfo item = node.getItem();
		return IconCache.getIcon(item);
	}

	public String getText(RevisionItem node) {
		if (node == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		return node.getLabel();
	}

	public int compare(RevisionItem leftNode, RevisionItem rightNode, boolean asc) {
		if (leftNode == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (rightNode == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		// compareNames orders the two labels, and compareDirected then applies the asc flag to
		// that result.
		int result = StringUtil.compareNames(leftNode.getLabel(), rightNode.getLabel());
		return CompareUtils.compareDirected(result, asc);
	}

	@Override
	protected Image getImage(Object o) {
		return getIcon((RevisionItem) o);
	}

	@Override
	public String formatValue(Object o) {
		return getText((RevisionItem) o);
	}

	public int compare(Object o, Object o1, boolean asc) {
		return compare((RevisionItem) o, (RevisionItem) o1, asc);
	}
}
