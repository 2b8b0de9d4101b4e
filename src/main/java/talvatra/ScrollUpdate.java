package talvatra;

// implements java.lang.Runnable
class ScrollUpdate implements Runnable {
    /**
     * Carries the directory count then the file count, despite the field names.
     */
    final int firstRow;
    final int lastRow;
    final ChangesView owner;

    ScrollUpdate(ChangesView owner, int firstRow, int lastRow) {
        this.owner = owner;
        this.firstRow = firstRow;
        this.lastRow = lastRow;
    }

    public void run() {
        owner.host.updateCounts(firstRow, lastRow);
    }
}
