/*
 * Keeps the tool menu in step with the external tool list. After setMenu, and on each
 * toolsChanged, rebuildMenu removes the items tagged with a ToolEntry under the data key
 * "miratra.tool". It then appends one item per tool, using the entry the factory creates, or a
 * disabled placeholder when the list is empty. Items without that tag are left in place.
 */
package talvatra;

import java.util.Iterator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

/**
 * Manages the tool menu of the project window.
 */

public final class ToolMenuManager implements ToolsListener, MenuHandler<Menu> {
    private final ProjectFrame factory;
    private final ExternalToolList toolStore;
    private Menu menu;

    public ToolMenuManager(ProjectFrame factory, ExternalToolList toolStore) {
        this.factory = factory;
        this.toolStore = toolStore;
    }

    public void setMenu(Menu menu) {
        if (menu == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        this.menu = menu;

        rebuildMenu();
    }

    /**
     * Changes that arrive before setMenu are ignored; setMenu builds the menu from the current
     * list anyway.
     */
    public void toolsChanged() {
        if (menu == null) {
            return;
        }

        rebuildMenu();
    }

    private void rebuildMenu() {
        // dispose all tool entries currently in the menu
        int index = menu.getItemCount();
        // Walks from the last index down, so disposing an item doesn't shift the indices still to
        // be visited.
        while (index-- > 0) {
            final MenuItem menuItem = menu.getItem(index);
            final Object entry = menuItem.getData("miratra.tool");
            if (entry instanceof ToolEntry) {
                ((ToolEntry) entry).dispose();
                menuItem.dispose();
            }
        }

        // re-create all tool entries
        boolean hasTool = true;
        for (Iterator it = toolStore.getTools().iterator(); it.hasNext();) {
            final ExternalToolDefinition tool = (ExternalToolDefinition) it.next();
            final ToolEntry entry = factory.createToolEntry(tool);

            // The item's style comes from the entry's action, and install links the item to that
            // action.
            final MenuItem menuItem = new MenuItem(menu, entry.getAction().getStyle());
            entry.getAction().install(menuItem);
            menuItem.setData("miratra.tool", entry);
            hasTool = false;
        }

        // add empty tool entry
        if (hasTool) {
            final MenuItem menuItem = new MenuItem(menu, SWT.PUSH);
            menuItem.setText("<No tool configured>");
            menuItem.setEnabled(false);
            // The placeholder is tagged as well, so the next rebuild removes it.
            menuItem.setData("miratra.tool", new NoToolEntry(this));
        }
    }
}
