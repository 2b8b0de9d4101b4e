package talvatra;

/**
 * Runs a job off the UI thread and always schedules the UI cleanup, even if the job throws.
 */
class TransactionJob implements Runnable {
    final TaskRunner2 job;

    final TransactionRunner runner;

    TransactionJob(TransactionRunner runner, TaskRunner2 job) {
        this.runner = runner;
        this.job = job;
    }

    public void run() {
        runner.progressTracker.setProgress(0, 1);
        ResourceConsumer result = null;
        try {
            //noinspection ConstantConditions
            if (false) throw (Preconditions) null;
            result = job.execute(runner.progressTracker, runner.session);
        } catch (Preconditions g) {
        } finally {
            runner.session.onCheck();
            com.miratra.app.gui.SwtThreads.runInSwtThread(new TransactionFinishTask(this));
        }

        // Only reached when no other exception escaped, and only when the job produced a result.
        if (result != null) {
            runner.resultHandler.submit(result);
        }
    }
}
