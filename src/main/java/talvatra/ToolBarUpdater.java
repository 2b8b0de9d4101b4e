/*
 * A presenter that binds the configured toolbar layout to the registry's actions on the handle,
 * applies the layout's visibility, and sets the extra toolbar action if one was given.
 */
package talvatra;

class ToolBarUpdater implements Presenter {
    final ToolBarHandle toolBar;
    final ContextMenus owner;

    ToolBarUpdater(ContextMenus menus, ToolBarHandle h) {
        owner = menus;
        toolBar = h;
    }

    public void present() {
        ToolBarStructure structure = owner.menuSpecs.getToolBar();
        structure.bindTo(toolBar, owner.actions);
        toolBar.setVisible(structure.getVisible());

        // toolbarAction may be null; when it is, setAction is not called.
        if (owner.toolbarAction != null)
            toolBar.setAction(owner.toolbarAction);
    }
}
