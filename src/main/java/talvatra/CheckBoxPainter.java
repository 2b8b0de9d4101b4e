/*
 * Owner-draw label provider for a CheckBoxColumn. It reports a cell width of the box plus 5 pixels
 * of padding on each side. Each paint draws the box through paintBox and restores the GC colours.
 * Paint also records the column index and font height that the click listener uses for hit
 * testing.
 */
package talvatra;

import org.eclipse.jface.viewers.OwnerDrawLabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Event;
import org.jetbrains.annotations.Nullable;

class CheckBoxPainter extends OwnerDrawLabelProvider {
	final CheckBoxColumn owner;

	CheckBoxPainter(final CheckBoxColumn owner) {
		this.owner = owner;
	}

	@Override
	protected void erase(final Event event, final Object value) {
	}

	@Override
	protected void measure(@Nullable final Event event, final Object value) {
		// JFace may call measure without an event, in which case there is nothing to size.
		if (event == null) {
			return;
		}

		// Example: box 16 gives a width of 26.
		event.width = 5 + CheckBoxColumn.getBoxSize(event.gc) + 5;
	}

	@Override
	protected void paint(final Event event, final Object value) {
		// Stored for the click listener, which ignores clicks in other columns.
		this.owner.columnIndex = event.index;

		final org.eclipse.swt.graphics.GC gc = event.gc;
		final Color originalBackground = gc.getBackground();
		final Color originalForeground = gc.getForeground();

		gc.setAntialias(SWT.ON);

		final Object node = value;
		final com.miratra.app.gui.ItemStyle style = com.miratra.app.gui.ItemStyle.of(owner.isChecked(node));
		// The x offset of 5 matches the inset tested in CheckBoxClickListener.
		CheckBoxColumn.paintBox(gc, event.x + 5, event.y, event.height, style, owner.isEditable(node));

		gc.setBackground(originalBackground);
		gc.setForeground(originalForeground);

		// Font height is the base that getBoxSize uses, so the listener's checkSize equals the
		// drawn box size.
		this.owner.rowHeight = gc.getFontMetrics().getHeight();
	}
}
