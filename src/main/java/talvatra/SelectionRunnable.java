/*
 * Shows the captured revision entry, which may be null, in the relay's owning log view when run
 * through runInSwtThread.
 */
package talvatra;

class SelectionRunnable implements Runnable {
    final AnchorProvider revisionInfo;

    final LogViewSelectionRelay relay;

    SelectionRunnable(LogViewSelectionRelay relay, AnchorProvider revisionInfo) {
        this.relay = relay;
        this.revisionInfo = revisionInfo;
    }

    public void run() {
        relay.owner.showRevision(revisionInfo);
    }
}
