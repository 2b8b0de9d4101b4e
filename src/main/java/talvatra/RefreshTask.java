package talvatra;

class RefreshTask implements Runnable {
    final TransactionsRefreshAction owner;

    RefreshTask(TransactionsRefreshAction action) {
        owner = action;
    }

    public void run() {
        owner.refresh();
    }
}
