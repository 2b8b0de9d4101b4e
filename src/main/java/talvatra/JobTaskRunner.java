package talvatra;

import com.miratra.openapi.talvatra.thread.IJob;
import com.miratra.openapi.talvatra.thread.IJobSuccessRunnable;

import org.jetbrains.annotations.NotNull;

/**
 * A {@link TaskRunner2} implementation simply decorating a {@link IJob}.
 */
final class JobTaskRunner implements TaskRunner2 {
    private final IJob job;

    /**
     * Creates an adapter for the given job.
     *
     * @param job the job to execute
     */
    public JobTaskRunner(IJob job) {
        // The job is held as given, and each execute call runs it again.
        this.job = job;
    }

    /**
     * The job runs here, in the calling thread, before this method returns; its progress goes to
     * progressLog.
     */
    @Override
    public ResourceConsumer execute(@NotNull ProgressLog progressLog, @NotNull ApplyOptions options) {
        // A null result means there is no follow-up work, and the caller receives null instead of
        // a handler.
        IJobSuccessRunnable runnable = this.job.execute(new JobProgress(progressLog));
        return runnable != null
            ? new JobSuccessHandler(this, runnable)
            : null;
    }


}
