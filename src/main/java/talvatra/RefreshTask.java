package talvatra;

class RefreshTask implements Runnable {
    final RefreshAction2 owner;

    RefreshTask(RefreshAction2 action) {
        owner = action;
    }

    public void run() {
        owner.refresh();
    }
}
