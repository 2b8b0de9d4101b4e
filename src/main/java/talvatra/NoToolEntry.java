/*
 * Placeholder entry for an empty tool menu: dispose does nothing and getAction throws, so callers
 * may only dispose it.
 */
package talvatra;

class NoToolEntry implements ToolEntry {
    final ToolMenuManager menuManager;

    NoToolEntry(final ToolMenuManager menuManager) {
        this.menuManager = menuManager;
    }

    public void dispose() {
    }

    public Action getAction() {
        throw new UnsupportedOperationException();
    }
}
