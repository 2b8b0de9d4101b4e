/*
 * Pairs a menu and its base menu with a set of keys under a display name, which getValue returns.
 */
package talvatra;

import com.miratra.app.gui.Named;

import java.util.Set;

final class NamedMenuEntry implements Named {
    final String name;
    final MenuBuilder menu;
    final MenuBuilder baseMenu;
    final Set keys;

    NamedMenuEntry(String name, MenuBuilder menu, MenuBuilder baseMenu, Set keys) {
        this.name = name;
        this.menu = menu;
        this.baseMenu = baseMenu;
        this.keys = keys;
    }

    @Override
    public String getValue() {
        return name;
    }
}
