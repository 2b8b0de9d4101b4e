package talvatra;

// implements java.lang.Runnable
class ScrollUpdate implements Runnable {
    final int directoryCount;
    final int fileCount;
    final ChangesView owner;

    ScrollUpdate(ChangesView owner, int directoryCount, int fileCount) {
        this.owner = owner;
        this.directoryCount = directoryCount;
        this.fileCount = fileCount;
    }

    public void run() {
        owner.host.updateCounts(directoryCount, fileCount);
    }
}
