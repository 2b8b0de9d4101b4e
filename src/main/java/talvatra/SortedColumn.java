/*
 * Base class for a text column that is also its own comparator. formatValue supplies the cell
 * text, and SortedColumnLabelProvider turns it into a label, colours and an image. setStyle keeps
 * the TableController so the label provider can colour pinned rows. By default rows sort by their
 * formatted text in natural, case-insensitive order, and asRowSortColumn adapts the column to
 * ValueTreeNode rows.
 */
package talvatra;

import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.swt.graphics.Image;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class SortedColumn<T> implements com.miratra.app.gui.ColumnDescriptor, com.miratra.app.gui.ColumnComparator<T> {
	private final String name;
	/**
	 * Null until setStyle runs. The label provider checks for null before asking whether a row is
	 * pinned.
	 */
	TableController highlighter;

	protected SortedColumn(final String name) {
		this.name = name;
	}

	public abstract String formatValue(T value);

	@NotNull
	public final String getText(final Object value) {
		if(value == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		// A null text from formatValue becomes an empty string.
		final String result = TextUtil.nullToEmpty(formatValue((T) value));
		if(result == null) throw new IllegalStateException("@NotNull method must not return null");
		return result;
	}

	@Override
	public String toString() {
		return name;
	}

	public final String getId() {
		return name;
	}

	/**
	 * Only the last model passed is kept.
	 */
	public void setStyle(final TableController model) {
		if(model == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		highlighter = model;
	}

	public void setFilter(final TreeViewerBase treeViewer) {
		if(treeViewer == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
	}

	@NotNull
	public final CellLabelProvider getLabelProvider() {
		final SortedColumnLabelProvider result = new SortedColumnLabelProvider(this);
		if(result == null) throw new IllegalStateException("@NotNull method must not return null");
		return result;
	}

	public com.miratra.app.gui.ColumnComparator getComparator() {
		return this;
	}

	public boolean isCellRightAligned() {
		return false;
	}

	public boolean isVisible() {
		return true;
	}

	protected Image getImage(final T value) {
		return null;
	}

	@Nullable
	protected com.miratra.app.gui.ColorValue getBackgroundKey(final Object value) {
		return null;
	}

	@Nullable
	protected com.miratra.app.gui.ColorValue getForegroundKey(@NotNull final Object value) {
		if(value == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		return null;
	}

	public int compare(@NotNull final T row1, @NotNull final T row2, final boolean directed) {
		return compareValues(row1, row2, directed);
	}

	/**
	 * Values are compared by their text, not by the values themselves.
	 */
	protected int compareValues(@NotNull final T value1, @NotNull final T value2, final boolean directed) {
		if(value1 == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		if(value2 == null) throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		final String text1 = formatValue(value1);
		final String text2 = formatValue(value2);

		// The same reference, including two nulls, is equal at once.
		if (text1 == text2) {
			return 0;
		}

		// When exactly one text is null, the nullity order is returned without applying the
		// direction flag, so such rows keep their place in both directions.
		final int nullity = CompareUtils.compareNullity(text1, text2);
		if (nullity != 0) {
			return nullity;
		}

		// Only this natural comparison is reversed or kept according to directed.
		return CompareUtils.compareDirected(CompareUtils.compareNaturalIgnoreCase(text1, text2), directed);
	}

	/**
	 * Wraps this column so it works on ValueTreeNode rows, formatting and comparing their wrapped
	 * values.
	 */
	public final SortedColumn asRowSortColumn() {
		final RowSortColumn result = new RowSortColumn(this, name);
		if(result == null) throw new IllegalStateException("@NotNull method must not return null");
		return result;
	}
}
