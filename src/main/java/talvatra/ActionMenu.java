/*
 * A context menu whose layout follows the current selection: a selected folder node gets the
 * change-set popup layout, and anything else gets the directory layout.
 */
package talvatra;

import org.eclipse.swt.widgets.Shell;

class ActionMenu extends BaseMenu {
    final ActionSelection selection;
    final ContextMenus owner;

    ActionMenu(ContextMenus owner, MenuSpec spec, ExternalToolList settings, ProjectFrame context, Shell shell, boolean definite, ActionSelection source) {
        super(spec, settings, context, shell, definite);
        this.owner = owner;
        selection = source;
    }

    @Override
    protected MenuBuilder createSpec() {
        // The item is cast before it is tested, so a selected item that is not a ViewNode throws
        // ClassCastException; no selection gives the directory layout.
        ViewNode selected = (ViewNode) selection.getSelectedItem();
        return selected != null && selected instanceof FolderNode ? owner.menuSpecs.getChangeSetPopupMenu() : owner.menuSpecs.getDirectoryPopupMenu();
    }
}
