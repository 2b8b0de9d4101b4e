/*
 * Supplies text, colours and an image for a SortedColumn cell. Each call delegates to the column's
 * hooks, and colour keys are resolved through the shared SwtThreads resources. Rows that the
 * column's TableController reports as pinned take their foreground from the model's default
 * background instead of the column's key.
 */
package talvatra;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.jetbrains.annotations.Nullable;

class SortedColumnLabelProvider extends ColumnLabelProvider {
	final SortedColumn column;

	SortedColumnLabelProvider(final SortedColumn column) {
		this.column = column;
	}

	public String getText(@Nullable final Object value) {
		final String text = this.column.formatValue(value);
		// A null text is shown as an empty cell.
		return text == null ? "" : text;
	}

	@Nullable
	public Color getBackground(@Nullable final Object value) {
		final com.miratra.app.gui.ColorValue colorKey = this.column.getBackgroundKey(value);
		if (colorKey == null) {
			return null;
		}
		// The colour comes from the shared resources and is not disposed here.
		return com.miratra.app.gui.SwtThreads.getResources().getColor(colorKey);
	}

	@Nullable
	public Color getForeground(@Nullable final Object value) {
		// highlighter is set by SortedColumn.setStyle. Without it, pinned rows are not treated
		// specially.
		if (this.column.highlighter != null && this.column.highlighter.isPinned(value)) {
			return this.column.highlighter.getDefaultBackground();
		}

		final com.miratra.app.gui.ColorValue colorKey = this.column.getForegroundKey(value);
		if (colorKey == null) {
			return null;
		}
		return com.miratra.app.gui.SwtThreads.getResources().getColor(colorKey);
	}

	@Nullable
	public Image getImage(@Nullable final Object value) {
		return this.column.getImage(value);
	}
}
