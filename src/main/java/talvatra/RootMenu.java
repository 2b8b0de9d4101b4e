/*
 * A menu whose layout is always the configured file popup, whatever is selected; ContextMenus
 * builds it with definite set to true.
 */
package talvatra;

import org.eclipse.swt.widgets.Shell;

class RootMenu extends BaseMenu {
    final ContextMenus owner;

    RootMenu(ContextMenus owner, MenuSpec parent, ExternalToolList prefs, ProjectFrame context, Shell shell, boolean debug) {
        super(parent, prefs, context, shell, debug);
        this.owner = owner;
    }

    @Override
    protected MenuBuilder createSpec() {
        return owner.menuSpecs.getFilePopupMenu();
    }
}
