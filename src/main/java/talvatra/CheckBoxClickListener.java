/*
 * Toggles a check box cell when the left button goes down inside the box that CheckBoxPainter
 * draws. The click is mapped to a viewer cell and checked against the owner's column index and box
 * rectangle. The owner's state is then flipped, the cell redrawn and any TableController notified.
 * The index and row height it tests against are the values the painter stored during its last
 * paint.
 */
package talvatra;

import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class CheckBoxClickListener implements Listener {
	final ColumnViewer viewer;
	final Control control;
	final TableController model;
	final CheckBoxColumn owner;

	CheckBoxClickListener(final CheckBoxColumn owner, final ColumnViewer viewer, final Control control, final TableController model) {
		this.owner = owner;
		this.viewer = viewer;
		this.control = control;
		this.model = model;
	}

	public void handleEvent(final Event event) {
		if (event.button != 1) {
			return;
		}

		final ViewerCell cell = viewer.getCell(new Point(event.x, event.y));
		if (cell == null) {
			return;
		}
		
		if (cell.getColumnIndex() != this.owner.columnIndex) {
			return;
		}

		final Rectangle cellBounds = cell.getBounds();
		final Point pt = new Point(event.x - cellBounds.x, event.y - cellBounds.y);

		// only clicks inside the painted box toggle the check state
		final int checkSize = (int)(this.owner.rowHeight * 0.8f);
		// Example: rowHeight 20 gives checkSize 16, so in a 24 pixel cell the hit area spans x
		// 5..21 and y 4..20, where paintBox draws the box at cellX + 5.
		final int checkY = Math.max(0, (cellBounds.height - checkSize) / 2);
		if (pt.x < 5 || pt.y < checkY) {
			return;
		}
		if (pt.x > 5 + checkSize || pt.y > checkY + checkSize) {
			return;
		}

		final Object node = cell.getElement();
		if (!this.owner.isEditable(node)) {
			return;
		}
		this.owner.setChecked(node, !this.owner.isChecked(node));
		this.control.redraw(cellBounds.x, cellBounds.y, cellBounds.width, cellBounds.height, true);

		// The listener installed through setFilter has no model, so only the redraw happens there.
		if (this.model != null) {
			this.model.fireChanged();
		}
	}
}
