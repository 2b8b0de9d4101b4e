/*
 * A timer callback that sets the refreshing icon on the action it was given, which is the debug
 * toolbar button.
 */
package talvatra;

class DebugRunner implements Runnable {
    final Action action;
    final ContextMenus owner;

    DebugRunner(ContextMenus owner, Action action) {
        this.owner = owner;
        this.action = action;
    }

    public void run() {
        action.setIcon(UiImages.getRefreshingIcon());
    }
}
