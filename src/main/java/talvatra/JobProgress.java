package talvatra;

import com.miratra.openapi.talvatra.thread.JobProgressIndicator;

import org.jetbrains.annotations.NotNull;

/**
 * Shows a plug-in job's progress in the progress log of the task that runs it.
 */
final class JobProgress implements JobProgressIndicator {
    /**
     * Every message and progress pair is passed straight to this log, without range checks.
     */
    private final ProgressLog log;

    public JobProgress(@NotNull ProgressLog log) {
        this.log = log;
    }

    @Override
    public void setMessage(String message) {
        log.setMessage(message);
    }

    @Override
    public void setProgress(long current, long total) {
        log.setProgress(current, total);
    }
}
