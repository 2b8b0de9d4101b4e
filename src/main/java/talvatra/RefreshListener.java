package talvatra;

class RefreshListener implements com.miratra.app.gui.ChangeListener {
    final RefreshAction2 owner;

    RefreshListener(RefreshAction2 action) {
        owner = action;
    }

    public void onChange(Object event) {
        owner.update();
    }
}
