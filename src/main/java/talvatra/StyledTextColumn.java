package talvatra;

import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.StyleSink;

/**
 * Column that paints the styled text subclasses fill in for a row and sorts rows by their plain
 * text.
 */
public abstract class StyledTextColumn extends ColumnDescriptor {

	protected StyledTextColumn(@NotNull final String title) {
		super(title);
	}

	/**
	 * Rows are sorted by this plain text in natural order, ignoring case, not by the painted text.
	 */
	protected abstract String getSortText(Object row);

	protected abstract void fillText(Object row, StyleSink sink);

	@Override
	protected void renderCell(@NotNull final Object row, @NotNull final StyleSink sink) {
		fillText(row, sink);
	}

	public int compare(@NotNull final Object row1, @NotNull final Object row2, final boolean directed) {
		// directed chooses the sort direction through compareDirected.
		return CompareUtils.compareDirected(CompareUtils.compareNaturalIgnoreCase(getSortText(row1), getSortText(row2)), directed);
	}
}
