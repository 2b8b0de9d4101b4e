package talvatra;

import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.SwtThreads;

/**
 * Runs a task on the executor with the progress monitor of the subclass; its result goes to the
 * task source. The monitor is shown only when the task still runs after a short delay, or at once
 * when start is told so. onChanged and setEnabled hear when a task starts and ends.
 */
public abstract class ProgressTask {
    private static final int SHOW_DELAY = 500;

    private final Logger4 executor;
    private final TaskSource results;
    /**
     * Set by start and cleared by the first showMonitor or by cancelDelayedShow, so reset runs at
     * most once per start.
     */
    private boolean showPending;

    protected ProgressTask(@NotNull Logger4 executor, @NotNull TaskSource results) {
        this.executor = executor;
        this.results = results;
    }

    /**
     * Called once per start; the monitor it returns serves that task to its end, even if later
     * calls return another.
     */
    @NotNull
    protected abstract ProgressPresenter getTarget();

    /**
     * Called from the executor when the task has ended.
     */
    protected abstract void showProgress();

    protected abstract void hideProgress();

    public void onChanged(boolean busy) {
    }

    public void setEnabled(boolean busy) {
    }

    /**
     * Must run on the SWT thread.
     */
    protected final void start(@NotNull final TaskRunner2 task, boolean showAtOnce) {
        SwtThreads.assertSwtThread();
        final ProgressPresenter monitor = getTarget();
        // Busy is reported before the task goes to the executor, so the start is heard before
        // finish can report the end.
        setBusy(true);
        showPending = true;
        if (showAtOnce) {
            showMonitor(monitor);
        } else {
            // The runnable shows the monitor captured above only if showPending is still set when
            // it runs.
            SwtThreads.runAfterDelay(SHOW_DELAY, new Runnable() {
                public void run() {
                    showMonitor(monitor);
                }
            });
        }
        executor.execute(new ResultDispatch(task, new MonitorLog(monitor), new MonitorCallback(monitor), results));
    }

    /**
     * Keeps the monitor from being shown for the task that has just ended.
     */
    public final void cancelDelayedShow() {
        showPending = false;
    }

    private void showMonitor(ProgressPresenter monitor) {
        if (showPending) {
            showPending = false;
            monitor.reset();
        }
    }

    private void setBusy(boolean busy) {
        onChanged(busy);
        setEnabled(busy);
    }

    /**
     * showProgress runs on the calling thread; completing, hiding and the busy-false report follow
     * on the SWT thread, in that order.
     */
    private void finish(final ProgressPresenter monitor) {
        showProgress();
        SwtThreads.runInSwtThread(new Runnable() {
            public void run() {
                monitor.complete();
                hideProgress();
                setBusy(false);
            }
        });
    }

    private static final class MonitorLog implements ProgressLog {
        private final ProgressPresenter monitor;

        MonitorLog(ProgressPresenter monitor) {
            this.monitor = monitor;
        }

        public void setProgress(long current, long total) {
            monitor.updateProgress(current, total);
        }

        public void setMessage(String message) {
            monitor.setMessage(message);
        }
    }

    /**
     * Not static, because onCheck calls finish of the enclosing task. isCancelled answers with the
     * monitor's done state.
     */
    private final class MonitorCallback implements DialogCallback {
        private final ProgressPresenter monitor;

        MonitorCallback(ProgressPresenter monitor) {
            this.monitor = monitor;
        }

        public void onCheck() {
            finish(monitor);
        }

        public boolean isCancelled() {
            return monitor.isDone();
        }

        public void setCancelled(boolean cancelled) {
            monitor.setCancelled(cancelled);
        }
    }
}
