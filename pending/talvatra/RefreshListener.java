package talvatra;

class RefreshListener implements com.miratra.app.gui.ChangeListener<SourceEvent> {
    final RefreshAction2 owner;

    RefreshListener(RefreshAction2 action) {
        owner = action;
    }

    public void onChange(SourceEvent event) {
        owner.updateEnabledState();
    }
}
