/*
 * Exposes a MenuContributions list through the MenuContainer interface. Each MenuBuilder is
 * wrapped together with the key binding registrar, so callers edit the underlying menus.
 */
package talvatra;

import com.miratra.openapi.talvatra.gui.menu.MenuContainer;
import com.miratra.openapi.talvatra.gui.menu.MenuStructure;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class MenuContainerImpl implements MenuContainer {
    private final MenuContributions items;
    private final KeyBindingRegistrar bindings;

    public MenuContainerImpl(MenuContributions items, KeyBindingRegistrar bindings) {
        this.items = items;
        this.bindings = bindings;
    }

    @Override
    public int getItemCount() {
        return items.getItems().size();
    }

    /**
     * New wrappers are created on each call, and the returned list cannot be modified; changes go
     * through removeItem or createMenu.
     */
    @Override
    public List getItems() {
        List result = new ArrayList();
        for (Iterator it = items.getItems().iterator(); it.hasNext();) {
            MenuBuilder item = (MenuBuilder)it.next();
            MenuStructureWrapper wrapper = new MenuStructureWrapper(item, bindings);
            result.add(wrapper);
        }
        return Collections.unmodifiableList(result);
    }

    @Override
    public void removeItem(int i) {
        Diagnostics.check(i >= 0 && i < items.getItems().size());
        items.removeItem(i);
    }

    /**
     * The index must already be valid, so a menu cannot be appended at the end. For example, with
     * 3 items, index 3 fails the check; an empty container rejects every index.
     */
    @Override
    public MenuStructure createMenu(int i, String name) {
        Diagnostics.check(i >= 0 && i < items.getItems().size());
        MenuBuilder menu = new MenuBuilder(name);
        items.addItem(i, menu);
        return new MenuStructureWrapper(menu, bindings);
    }

}
