/*
 * Chooses the tree's menu on each menu-detect event. A point inside the header strip gets the
 * view's header menu, which is created on first use and refilled by unbindNode. Any other point
 * gets the view's context menu.
 */
package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MenuDetectEvent;
import org.eclipse.swt.events.MenuDetectListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Tree;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings({
		  "ClassExplicitlyAnnotation"
})
class HeaderMenuListener
		implements MenuDetectListener {

	@NotNull
	final Tree tree;
	@NotNull
	final LargeTreeView owner;

	HeaderMenuListener(final LargeTreeView owner, final Tree tree) {
		this.owner = owner;
		this.tree = tree;
	}

	public void menuDetected(final MenuDetectEvent event) {
		final Display display = tree.getDisplay();
		// Event coordinates are in display space; mapping them to the tree lets them be compared
		// with its client area.
		final Point point = display.map(null, tree, new Point(event.x, event.y));

		final Rectangle bounds = tree.getClientArea();
		// The header spans headerHeight pixels from the client area's top; with bounds.y 0 and
		// height 20, y values 0 to 19 count as header.
		if (bounds.y <= point.y && point.y < (bounds.y + tree.getHeaderHeight())) {
			if (owner.headerMenu == null) {
				owner.headerMenu = new Menu(tree.getShell(), SWT.POP_UP);
			}

			owner.unbindNode();

			tree.setMenu(owner.headerMenu);
		} else {
			tree.setMenu(owner.contextMenu);
		}
	}
}
