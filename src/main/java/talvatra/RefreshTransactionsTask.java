/*
 * Runnable that holds a set of changed roots. When run, it logs a debug line and asks the
 * listener's owner view for an automatic filtered refresh, passing those roots.
 * TransactionUpdateListener schedules it on the SWT thread.
 */
package talvatra;

import java.util.Set;

class RefreshTransactionsTask implements Runnable {
    final Set changedRoots;
    final TransactionUpdateListener listener;

    RefreshTransactionsTask(TransactionUpdateListener listener, Set changedRoots) {
        this.listener = listener;
        this.changedRoots = changedRoots;
    }

    @Override
    public void run() {
        TransactionUpdateListener.log.debug("Refreshing Transactions.");
        listener.owner.refreshFiltered(RefreshType.AUTO, changedRoots, false);
    }
}
