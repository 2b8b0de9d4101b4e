package talvatra;

class RefreshListener implements com.miratra.app.gui.ChangeListener {
    final TransactionsRefreshAction owner;

    RefreshListener(TransactionsRefreshAction action) {
        owner = action;
    }

    public void onChange(Object event) {
        owner.update();
    }
}
