/*
 * Menu entry of type "action" that carries only an identifier, which getId returns unchanged.
 */
package talvatra;

import com.miratra.openapi.talvatra.gui.menu.MenuAction;

final class ActionMenuItem implements MenuAction {
    private final String id;

    public ActionMenuItem(String id) {
        this.id = id;
    }

    @Override
    public String getType() {
        return "action";
    }

    @Override
    public String getId() {
        return id;
    }
}
