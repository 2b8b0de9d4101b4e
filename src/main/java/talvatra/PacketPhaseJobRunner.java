package talvatra;

import com.miratra.openapi.talvatra.thread.IJob;
import com.miratra.openapi.talvatra.thread.JobExecutor;

import org.jetbrains.annotations.NotNull;

/**
 * Runs the jobs of a plug-in's packet phase on the commit's threads; what a job returns runs
 * afterwards over the packet dialog.
 */
final class PacketPhaseJobRunner implements JobExecutor {
    private final Logger4 threads;
    private final TaskSource notifier;

    /**
     * The dialog owner is accepted but not kept. Results go to the default progress log with an
     * empty dialog callback.
     */
    public PacketPhaseJobRunner(@NotNull Logger4 threads, @NotNull TaskSource notifier, DialogHost dialogOwner) {
        this.threads = threads;
        this.notifier = notifier;
    }

    public void execute(IJob job) {
        // Each job is wrapped so that what it returns is dispatched through the notifier.
        threads.execute(new ResultDispatch(new JobTaskRunner(job), ProgressLog.DEFAULT, DialogCallback.EMPTY, notifier));
    }
}
