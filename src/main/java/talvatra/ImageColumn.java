package talvatra;

import org.eclipse.swt.graphics.Image;
import org.jetbrains.annotations.NotNull;

/**
 * Column that shows an icon for each row and no text; rows compare by the names the provider
 * gives.
 */
abstract class ImageColumn extends SortedColumn {
	private final ValueProvider nameProvider;

	protected ImageColumn(@NotNull ValueProvider nameProvider) {
		super("");
		this.nameProvider = nameProvider;
	}

	@Override
	protected abstract Image getImage(Object value);

	public String formatValue(Object value) {
		return "";
	}

	public int compare(@NotNull Object row1, @NotNull Object row2, boolean directed) {
		return CompareUtils.compareDirected(NodeNameProvider.compare(nameProvider.getName(row1), nameProvider.getName(row2)), directed);
	}
}
