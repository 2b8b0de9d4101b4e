package talvatra;

class SelectEntriesTask implements Runnable {
    final SelectEntriesAction owner;

    SelectEntriesTask(SelectEntriesAction action) {
        owner = action;
    }

    public void run() {
        owner.updateState();
    }
}
