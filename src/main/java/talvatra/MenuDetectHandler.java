/*
 * Shows the spell-check context menu. On a menu-detect event it turns the display coordinates into
 * a character offset in the StyledText and asks SpellCheckMenus to build a menu for that offset.
 * It then shows the menu at the pointer and attaches a MenuHideListener, which disposes the menu
 * after it closes.
 */
package talvatra;

import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.MenuDetectEvent;
import org.eclipse.swt.events.MenuDetectListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;

final class MenuDetectHandler implements MenuDetectListener {
	final Display display;
	final StyledText text;
	final SpellCheckAnnotator annotator;
	final SpellCheckHost host;
	final DialogHost context;

	/*package*/ MenuDetectHandler(final Display display, final StyledText text, final SpellCheckAnnotator annotator, final SpellCheckHost host,
			final DialogHost context) {
		this.display = display;
		this.text = text;
		this.annotator = annotator;
		this.host = host;
		this.context = context;
	}

	public void menuDetected(final MenuDetectEvent event) {
		final int offset;

		try {
			final int x = event.x;
			final int y = event.y;
			// Event coordinates are relative to the display; mapping from null into the StyledText
			// gives the widget-relative point that getOffsetAtLocation expects.
			final Point point = display.map(null, text, new Point(x, y));
			// SWT throws IllegalArgumentException when the point is over no character, for example
			// past the end of a line; the catch then shows no menu at all.
			offset = text.getOffsetAtLocation(point);
		}
		catch (Exception e) {
			return;
		}

		final Menu menu = SpellCheckMenus.buildMenu(offset, annotator, host, text.getShell(), context);
		// buildMenu returns null when the host has no spell checker.
		if (menu == null)
			return;

		menu.setLocation(event.x, event.y);
		menu.setVisible(true);

		// A new menu is built for every event, so each one gets its own hide listener that
		// disposes it.
		menu.addMenuListener(new MenuHideListener(this, menu));
	}
}
