package talvatra;

/**
 * Runs transaction jobs one at a time on a background queue. The owner must be set before handle()
 * is called.
 */
public final class TransactionRunner implements RunnableContext {
    private final TaskQueue queue;

    final ProgressLog progressTracker;
    final DialogCallback session;
    final TaskSource resultHandler;
    final com.miratra.app.gui.BusyIndicator busyIndicator;
    RevisionTreeModel owner;

    public TransactionRunner(ProgressLog progressTracker, DialogCallback session, com.miratra.app.gui.BusyIndicator busyIndicator, TaskSource resultHandler) {
        this.busyIndicator = busyIndicator;
        this.progressTracker = progressTracker;
        this.session = session;
        this.resultHandler = resultHandler;

        queue = new TaskQueue(null, "Transaction");
    }

    public void schedule(Runnable action) {
        if (action == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        queue.schedule(action);
    }

    /**
     * Must be called on the SWT thread. It marks the owner busy before scheduling, and
     * TransactionFinishTask clears that state again.
     */
    public synchronized void handle(TaskRunner2 job) {
        if (job == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        com.miratra.app.gui.SwtThreads.assertSwtThread();

        owner.setBusy(true);

        busyIndicator.start();

        schedule(new TransactionJob(this, job));
    }

    public void setOwner(RevisionTreeModel owner) {
        this.owner = owner;
    }

    public boolean isIdle() {
        return queue.isIdle();
    }

    public void dispose() {
        queue.dispose();
    }

}
