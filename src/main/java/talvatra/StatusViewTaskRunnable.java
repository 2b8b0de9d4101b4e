package talvatra;

/**
 * Runs a task on the view's table model while the view counts it as busy, then submits any
 * consumer the task returns.
 */
class StatusViewTaskRunnable implements Runnable {
    final TaskRunner2 task;
    final StatusView view;

    StatusViewTaskRunnable(StatusView view, TaskRunner2 task) {
        this.view = view;
        this.task = task;
    }

    public void run() {
        // Registered with a null task, so only the counter changes. The finally block keeps
        // registration and unregistration balanced even when the task fails.
        this.view.registerTask(null, CancellableToken.none());
        ResourceConsumer result = null;

        try {
            // Only Preconditions is caught. Any other exception propagates after the finally block
            // has unregistered.
            result = this.task.execute(this.view.tableModel, ApplyOptions.DEFAULT);
        } catch (Preconditions e) {
            // result stays null, nothing is submitted
        } finally {
            this.view.unregisterTask(null);
        }

        // Submission happens after unregistering, so the busy state may already have been cleared.
        if (result != null) {
            (new ProgressTaskRunner(this.view, this.view.registry)).submit(result);
        }

    }
}
