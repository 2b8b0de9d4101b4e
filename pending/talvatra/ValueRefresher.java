/*
 * Listens for style changes and, on each one, copies the source viewer's current inline diff mode
 * into the target holder's value field.
 */
package talvatra;

class ValueRefresher implements StyleListener {
    final ComparePanelBase owner;
    final ViewerFactory source;
    final ValueHolder2 target;

    ValueRefresher(ValueHolder2 target, ComparePanelBase owner, ViewerFactory source) {
        this.target = target;
        this.owner = owner;
        this.source = source;
    }

    @Override
    public void changed(StyleSpec spec) {
        target.value = source.getState();
    }
}
