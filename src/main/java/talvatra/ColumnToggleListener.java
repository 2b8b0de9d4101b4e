/*
 * Handles a click on a header-menu check item by toggling the column whose header text equals the
 * item text. A shown column is disposed, and its dispose listener then marks its state hidden.
 * Otherwise the descriptor with that id is added as a new column, pending rows are flushed and the
 * viewer is refreshed.
 */
package talvatra;

import java.util.Collection;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;

import com.miratra.app.gui.ColumnDescriptor;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings({
		  "ClassExplicitlyAnnotation"
})
class ColumnToggleListener
		extends SelectionAdapter {

	@NotNull
	final LargeTreeView view;
	@NotNull
	final Tree tree;

	ColumnToggleListener(final LargeTreeView view, final Tree tree) {
		super();
		this.view = view;
		this.tree = tree;
	}

	public void widgetSelected(final SelectionEvent e) {
		final MenuItem item = (MenuItem) e.widget;
		final String title = item.getText();
		for (final TreeColumn column : tree.getColumns()) {
			if (column.getText().equals(title)) {
				column.dispose();
				// Returning here keeps the add branch below from also running.
				return;
			}
		}

		for (final ColumnDescriptor column : (Collection<ColumnDescriptor>) view.columnModel.getColumns()) {
			if (column.getId().equals(item.getText())) {
				// Header text equals the id (see addColumn), so a descriptor reaching this point
				// cannot have a visible column.
				Diagnostics.check(!view.columnModel.getState(column).isVisible());
				view.addColumn(column);
				view.flushPendingItems();
				view.treeViewer.refresh();
				// Ids are unique, as setColumnModel checks, so the first match is the only one.
				break;
			}
		}
	}
}
