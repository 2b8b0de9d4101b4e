/*
 * Packs each tree column whose width is still zero; flushPendingItems posts it with asyncExec when
 * nothing is pending, and it does nothing once the tree is disposed.
 */
package talvatra;

import org.eclipse.swt.widgets.TreeColumn;

import org.jetbrains.annotations.NotNull;

class ColumnPackRunnable
		implements Runnable {

	@NotNull
	final LargeTreeView view;

	ColumnPackRunnable(final LargeTreeView view) {
		this.view = view;
	}

	public void run() {
		if (view.treeViewer.getTree().isDisposed()) {
			return;
		}

		// Tracking is off during packing, so the resize listener ignores widths that pack() sets.
		view.widthTrackingEnabled = false;

		for (final TreeColumn column : view.treeViewer.getTree().getColumns()) {
			if (column.getWidth() == 0) {
				column.pack();
			}
		}

		view.widthTrackingEnabled = true;
	}
}
