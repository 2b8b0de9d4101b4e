package talvatra;

/**
 * Undoes what handle() set up, on the SWT thread.
 */
class TransactionFinishTask implements Runnable {
    final TransactionJob task;

    TransactionFinishTask(TransactionJob job) {
        task = job;
    }

    public void run() {
        task.runner.busyIndicator.stop();
        task.runner.progressTracker.setProgress(1, 1);
        task.runner.owner.setBusy(false);
    }
}
