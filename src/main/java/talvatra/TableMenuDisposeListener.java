package talvatra;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

import org.jetbrains.annotations.NotNull;

/**
 * Disposes the table's menus with the table, since they have their own lifetime.
 */
class TableMenuDisposeListener
		implements DisposeListener {

	@NotNull
	final TableController owner;

	TableMenuDisposeListener(@NotNull final TableController owner) {
		this.owner = owner;
	}

	/**
	 * Fields are read at dispose time, so whichever menus exist then are disposed; null ones are
	 * skipped.
	 */
	public void widgetDisposed(final DisposeEvent e) {
		if (owner.columnMenu != null) {
			owner.columnMenu.dispose();
		}
		if (owner.contextMenu != null) {
			owner.contextMenu.dispose();
		}
	}
}
