/*
 * Marks a column's state as not visible when its tree column widget is disposed, so a column
 * removed from the header menu or by a column-model swap is recorded as hidden.
 */
package talvatra;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

import com.miratra.app.gui.ColumnState;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings({
		  "ClassExplicitlyAnnotation"
})
class ColumnDisposeListener
		implements DisposeListener {

	@NotNull
	final LargeTreeView view;
	@NotNull
	final ColumnState columnState;

	ColumnDisposeListener(
			final LargeTreeView view,
			final ColumnState columnState) {
		this.view = view;
		this.columnState = columnState;
	}

	public void widgetDisposed(final DisposeEvent e) {
		columnState.setVisible(false);
	}
}
