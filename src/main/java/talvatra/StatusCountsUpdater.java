/*
 * A runnable that carries the directory and file counts computed by ChangesView and passes them
 * unchanged to the status panel when it runs on the SWT thread.
 */
package talvatra;

// implements java.lang.Runnable
class StatusCountsUpdater implements Runnable {
    final int directoryCount;
    final int fileCount;
    final ChangesView owner;

    StatusCountsUpdater(ChangesView owner, int directoryCount, int fileCount) {
        this.owner = owner;
        this.directoryCount = directoryCount;
        this.fileCount = fileCount;
    }

    public void run() {
        owner.host.updateCounts(directoryCount, fileCount);
    }
}
