/*
 * Runs a plugin IJob as an internal task. execute requires a non-null progress log and apply
 * options, runs the job within the call using a JobProgress wrapper over the log, and returns null
 * as its ResourceConsumer.
 */
package talvatra;

import com.miratra.openapi.talvatra.thread.IJob;

class JobCallback
        implements TaskRunner2
{
    final IJob job;
    final ActionServicesImpl owner;

    JobCallback(ActionServicesImpl owner, final IJob job)
    {
        this.owner = owner;
        this.job = job;
    }

    public ResourceConsumer execute(ProgressLog pg, ApplyOptions apply)
    {
        if (pg == null)
        {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (apply == null)
        {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        job.execute(new JobProgress(pg));
        return null;
    }
}
