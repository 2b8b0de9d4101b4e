package talvatra;

import org.eclipse.jface.viewers.IFontProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Font;
import org.jetbrains.annotations.NotNull;

/**
 * Labels the rows of a list by their items; the font comes from the row style, bold when the
 * provider was made bold by default.
 */
public abstract class ItemTextProvider<T> extends LabelProvider implements IFontProvider {
	private final boolean defaultBold;
	private RowStyle rowStyle;

	protected ItemTextProvider(boolean defaultBold) {
		this.defaultBold = defaultBold;
	}

	@NotNull
	protected abstract RowStyle createRowStyle();

	protected abstract String getEntryLabel(@NotNull T item);

	@Override
	public String getText(Object element) {
		// The cast is unchecked; a null label shows as empty text.
		final String label = getEntryLabel((T) element);
		return label != null ? label : "";
	}

	public Font getFont(Object element) {
		// The row style is made on the first font request and reused after that.
		if (rowStyle == null) {
			rowStyle = createRowStyle();
		}
		return rowStyle.getFont(defaultBold);
	}
}
