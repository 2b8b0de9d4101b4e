/*
 * Menu items that carry only a type. The private constructor allows only the two shared instances,
 * SEPARATOR and CUSTOM.
 */
package talvatra;

import com.miratra.openapi.talvatra.gui.menu.MenuItem;

class SpecialMenuItem implements MenuItem {
    public static final SpecialMenuItem SEPARATOR = new SpecialMenuItem("separator");
    public static final SpecialMenuItem CUSTOM = new SpecialMenuItem("custom");
    private final String type;

    private SpecialMenuItem(String type) {
        this.type = type;
    }

    @Override
    public String getType() {
        return type;
    }
}
