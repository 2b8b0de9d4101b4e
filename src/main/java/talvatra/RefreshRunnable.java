/*
 * Switches the owning panel to its progress page. OperationPanel.refresh posts it to the SWT
 * thread.
 */
package talvatra;

class RefreshRunnable implements Runnable {
    final OperationPanel owner;

    RefreshRunnable(OperationPanel owner) {
        this.owner = owner;
    }

    public void run() {
        owner.showPage(owner.progressPanel);
    }
}
