/*
 * Shared base for popup menus that are filled on demand. The constructor wraps itself in a
 * DisposingMenu, which calls acceptMenu back with the SWT menu to fill from the layout that the
 * subclass's createSpec returns. Entries kept in menuItems are disposed and dropped when the popup
 * hides.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;

import com.miratra.app.gui.MenuAcceptor;

public abstract class BaseMenu implements MenuAcceptor {
    private final MenuSpec spec;
    private final Menu menu;
    final ExternalToolList prefs;
    final ProjectFrame context;
    final Boolean showDisabled;
    final List menuItems = new ArrayList();

    protected abstract MenuBuilder createSpec();

    protected BaseMenu(MenuSpec spec, ExternalToolList settings, ProjectFrame context, Shell shell, boolean definite) {
        this.spec = spec;
        prefs = settings;
        this.context = context;
        // Stored inverted: a definite menu gets showDisabled false, and any other menu gets true.
        showDisabled = !definite;
        // This object is passed as both owner and acceptor, so it receives the acceptMenu
        // callback; the fields above are assigned first, so they are ready whenever that callback
        // runs.
        menu = (new DisposingMenu(this, shell, this)).getMenu();
    }

    public void acceptMenu(Menu menu) {
        if (menu == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            SubmenuBuilder contributor;

            contributor = new SubmenuBuilder(this, spec, true, null, menu);

            // createSpec is called again on every fill, so the layout can follow whatever is
            // selected at that moment.
            contributor.populate(createSpec());
        }
    }

    public Menu getMenu() {
        Menu menu = this.menu;
        if (menu == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return menu;
        }
    }

    final void disposeItems() {
        ToolEntry item;

        // Removing through the iterator empties the list as it disposes, so no disposed entry
        // stays tracked.
        for (Iterator it = menuItems.iterator(); it.hasNext(); ) {
            item = (ToolEntry) it.next();
            item.dispose();
            it.remove();
        }
    }
}
