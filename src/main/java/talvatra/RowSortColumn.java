/*
 * Wraps a SortedColumn so it works on ValueTreeNode rows. Text and ordering are computed from each
 * node's wrapped value by the inner column. Nodes without a value are given no text and are
 * ordered by nullity alone. Alignment follows the inner column. The name is passed to the base
 * class, so id and toString match the wrapped column.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Adapter that applies the wrapped column to the value held in each ValueTreeNode row.
 */
class RowSortColumn extends SortedColumn {
	final SortedColumn column;

	RowSortColumn(final SortedColumn column, final String name) {
		super(name);
		this.column = column;
	}

	@Nullable
	public String getRowText(@NotNull final ValueTreeNode node) {
		if(node == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		final Object value = node.getValue();
		// A null value yields null text. SortedColumn.getText turns that into an empty string.
		return value != null ? column.formatValue(value) : null;
	}

	@Override
	public boolean isCellRightAligned() {
		return column.isCellRightAligned();
	}

	public int compareRows(@NotNull final ValueTreeNode row1, @NotNull final ValueTreeNode row2, final boolean directed) {
		if(row1 == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		if(row2 == null) throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		final Object value1 = row1.getValue();
		final Object value2 = row2.getValue();
		// Nodes with a null value sort by nullity alone, and the direction flag is not applied to
		// them. Two non-null values go to the inner column with the flag.
		return (value1 == null || value2 == null)
				? CompareUtils.compareNullity(value1, value2)
				: column.compare(value1, value2, directed);
	}

	/**
	 * Accepts only ValueTreeNode; any other object fails with ClassCastException.
	 */
	public String formatValue(Object value) {
		return getRowText((ValueTreeNode)value);
	}

	public int compare(Object row1, Object row2, boolean directed) {
		return compareRows((ValueTreeNode)row1, (ValueTreeNode)row2, directed);
	}
}
