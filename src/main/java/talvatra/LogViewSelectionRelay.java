/*
 * Passes each selected revision to the owning LogView on the SWT thread, and ignores cleared
 * selections.
 */
package talvatra;

class LogViewSelectionRelay implements LogViewListener {
    final LogView owner;

    LogViewSelectionRelay(LogView owner) {
        this.owner = owner;
    }

    public void onRevisionSelected(AnchorProvider revisionInfo) {
        com.miratra.app.gui.SwtThreads.runInSwtThread(new SelectionRunnable(this, revisionInfo));
    }

    public void onSelectionCleared() {
    }
}
