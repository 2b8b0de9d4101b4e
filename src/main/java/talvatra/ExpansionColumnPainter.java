/*
 * Routes JFace owner-draw callbacks to an ExpansionAwareRenderer's row methods. Calls with a null
 * event or row are dropped. The cell's text is set to a single space before the standard update.
 */
package talvatra;

import org.eclipse.jface.viewers.OwnerDrawLabelProvider;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.widgets.Event;
import org.jetbrains.annotations.Nullable;

class ExpansionColumnPainter extends OwnerDrawLabelProvider {
	final ExpansionAwareRenderer owner;

	ExpansionColumnPainter(final ExpansionAwareRenderer owner) {
		this.owner = owner;
	}

	@Override
	public void update(final ViewerCell cell) {
		// The text must be set before super.update, which runs the owner-draw setup for the cell.
		cell.setText(" ");
		super.update(cell);
	}

	@Override
	protected void measure(@Nullable final Event event, final Object row) {
		if (event == null || row == null) {
			return;
		}

		// A null row never reaches the renderer, so subclasses may assume a non-null row.
		this.owner.measureRow(event, row);

	}

	@Override
	protected void erase(@Nullable final Event event, final Object row) {
		if (event == null || row == null) {
			return;
		}

		this.owner.eraseRow(event, row);
	}

	@Override
	protected void paint(@Nullable final Event event, final Object row) {
		if (event == null || row == null) {
			return;
		}

		this.owner.paintRow(event, row);
	}
}
