/*
 * When the menu hides, its disposal is queued with asyncExec rather than done at once, so the
 * current hide event finishes before the menu is gone.
 */
package talvatra;

import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.widgets.Menu;

class MenuHideHandler extends MenuAdapter {
    final Menu menu;
    final TreeViewerBase owner;
    MenuHideHandler(TreeViewerBase owner, Menu menu) {
        this.owner = owner;
        this.menu = menu;
    }

    public void menuHidden(MenuEvent e) {
        menu.getDisplay().asyncExec(new MenuDisposer(this));
    }
}
