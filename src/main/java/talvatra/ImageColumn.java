package talvatra;

import org.eclipse.swt.graphics.Image;
import org.jetbrains.annotations.NotNull;

/**
 * The "Name" column: an icon and the name the provider gives for each row; rows compare by
 * those names.
 */
abstract class ImageColumn extends SortedColumn {
	private final ValueProvider nameProvider;

	protected ImageColumn(@NotNull ValueProvider nameProvider) {
		super("Name");
		this.nameProvider = nameProvider;
	}

	/**
	 * Redeclared abstract, so every concrete column must supply its own icon.
	 */
	@Override
	protected abstract Image getImage(Object value);

	public String formatValue(Object value) {
		return nameProvider.getName(value);
	}

	public int compare(@NotNull Object row1, @NotNull Object row2, boolean directed) {
		// Rows compare by the provider's names; directed is passed on to set the sort direction.
		return CompareUtils.compareDirected(NodeNameProvider.compare(nameProvider.getName(row1), nameProvider.getName(row2)), directed);
	}
}
