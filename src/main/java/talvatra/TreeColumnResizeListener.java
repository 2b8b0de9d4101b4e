package talvatra;

import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.OwnerDrawLabelProvider;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;

import com.miratra.app.gui.ColumnState;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings({
		  "ClassExplicitlyAnnotation"
})
class TreeColumnResizeListener
		extends ControlAdapter {

	@NotNull
	final LargeTreeView view;
	@NotNull
	final ColumnState columnState;
	@NotNull
	final TreeColumn column;
	@NotNull
	final CellLabelProvider labelProvider;

	// Each listener serves one column, and holds the view so that it can check width tracking at
	// each resize.
	TreeColumnResizeListener(
			final LargeTreeView view,
			final ColumnState columnState,
			final TreeColumn column,
			final CellLabelProvider labelProvider) {
		super();
		this.view = view;
		this.columnState = columnState;
		this.column = column;
		this.labelProvider = labelProvider;
	}

	// Fires on every width change of the column, whether the user dragged it or code set the
	// width, as pack does.
	public void controlResized(final ControlEvent e) {
		// Only resizes made by the user are recorded as explicit widths; programmatic packing
		// turns tracking off.
		if (view.widthTrackingEnabled) {
			columnState.setExplicitWidth(column.getWidth());
		}

		/*
		 * Redraw the whole tree when the first visible column of an owner-drawn tree is resized.
		 */
		final Tree tree = view.treeViewer.getTree();
		// Index 0 of the column order is the leftmost displayed column, not the first column
		// created.
		if (tree.getColumn(tree.getColumnOrder()[0]) == column
				&& labelProvider instanceof OwnerDrawLabelProvider
				&& Platform2.isOwnerDrawSupported()) {
			tree.redraw();
		}
	}
}
