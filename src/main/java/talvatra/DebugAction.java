/*
 * The action behind the debug toolbar button; running it does nothing.
 */
package talvatra;

class DebugAction extends Action {
    final ContextMenus owner;

    DebugAction(ContextMenus owner) {
        this.owner = owner;
    }

    @Override
    protected void doRun() {
    }
}
