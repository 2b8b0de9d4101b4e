/*
 * Disposes the view's header and context menus when the tree is disposed, skipping any menu never
 * created; the header menu belongs to the shell, so it would otherwise outlive the tree.
 */
package talvatra;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings({
		  "ClassExplicitlyAnnotation"
})
class TreeMenuDisposeListener
		implements DisposeListener {

	@NotNull
	final LargeTreeView view;

	TreeMenuDisposeListener(final LargeTreeView view) {
		this.view = view;
	}

	public void widgetDisposed(final DisposeEvent e) {
		if (view.headerMenu != null) {
			view.headerMenu.dispose();
		}
		if (view.contextMenu != null) {
			view.contextMenu.dispose();
		}
	}
}
