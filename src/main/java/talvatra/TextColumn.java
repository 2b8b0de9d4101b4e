package talvatra;

import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.swt.graphics.Color;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Column that shows the text subclasses give for a row and sorts rows by that text.
 */
public abstract class TextColumn<T> implements com.miratra.app.gui.ColumnDescriptor<T>, com.miratra.app.gui.ColumnComparator, PlainColumn {
	private final String name;
	TableController highlighter;

	protected TextColumn(@NotNull final String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}

	@NotNull
	public final String getId() {
		return name;
	}

	public void setStyle(@NotNull final TableController model) {
		highlighter = model;
	}

	public void setFilter(@NotNull final TreeViewerBase treeViewer) {
	}

	@NotNull
	public final CellLabelProvider getLabelProvider() {
		// Each call returns a new provider.
		return new TextColumnLabelProvider();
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

	/**
	 * Compares the texts of both rows: a null text first, the others in natural case-insensitive
	 * order, reversed as directed says.
	 */
	public int compare(@NotNull final Object row1, @NotNull final Object row2, final boolean directed) {
		final String text1 = textOf(row1);
		final String text2 = textOf(row2);
		// Equal references, including two null texts, compare as equal without further work.
		if (text1 == text2) {
			return 0;
		}

		// Null ordering is decided before direction is applied, so null texts stay in the same
		// place whichever way the column is sorted.
		final int nullity = CompareUtils.compareNullity(text1, text2);
		if (nullity != 0) {
			return nullity;
		}

		return CompareUtils.compareDirected(CompareUtils.compareNaturalIgnoreCase(text1, text2), directed);
	}

	/**
	 * A copy of this column for ValueTreeNode rows: it shows and sorts the value each row holds.
	 */
	@NotNull
	public TextColumn copy() {
		// The copy keeps this column's id and alignment, so both are identified alike.
		return new NodeValueColumn(this);
	}

	@Nullable
	private String textOf(@Nullable final Object row) {
		// The cast is unchecked; a row of another type fails inside getText.
		return row != null ? getText((T) row) : null;
	}

	private final class TextColumnLabelProvider extends ColumnLabelProvider {
		public String getText(@Nullable final Object value) {
			return TextUtil.nullToEmpty(textOf(value));
		}

		@Nullable
		public Color getForeground(@Nullable final Object value) {
			if (highlighter != null && highlighter.isPinned(value)) {
				return highlighter.getDefaultBackground();
			}
			return null;
		}
	}

	private static final class NodeValueColumn extends TextColumn<ValueTreeNode> {
		private final TextColumn column;

		NodeValueColumn(@NotNull final TextColumn column) {
			super(column.getId());
			this.column = column;
		}

		@Nullable
		public String getText(@NotNull final ValueTreeNode node) {
			final Object value = node.getValue();
			// A node without a value has null text, which sorts with the null rows.
			return value != null ? column.getText(value) : null;
		}

		@Override
		public boolean isCellRightAligned() {
			return column.isCellRightAligned();
		}

		/**
		 * Rows with a null value are ordered by compareNullity and never reach the copied column.
		 */
		@Override
		public int compare(@NotNull final Object row1, @NotNull final Object row2, final boolean directed) {
			final Object value1 = ((ValueTreeNode)row1).getValue();
			final Object value2 = ((ValueTreeNode)row2).getValue();
			return value1 == null || value2 == null
					? CompareUtils.compareNullity(value1, value2)
					: column.compare(value1, value2, directed);
		}
	}
}
