package talvatra;

/**
 * Copies the viewer's current state into the holder on every style change; the spec itself is
 * ignored.
 */
class ValueRefresher implements StyleListener {
    final PanelModel owner;
    final ViewerFactory source;
    final ValueHolder2 target;

    ValueRefresher(ValueHolder2 target, PanelModel owner, ViewerFactory source) {
        this.target = target;
        this.owner = owner;
        this.source = source;
    }

    @Override
    public void changed(StyleSpec spec) {
        target.value = source.getState();
    }
}
