/*
 * Hands the dialog host it receives to a plug-in success runnable by calling runInEdt with a
 * dialog displayer wrapping that host.
 */
package talvatra;

import com.miratra.openapi.talvatra.thread.IJobSuccessRunnable;

import org.jetbrains.annotations.NotNull;

class JobSuccessHandler implements ResourceConsumer {
    final IJobSuccessRunnable runnable;
    final JobTaskRunner owner;

    JobSuccessHandler(JobTaskRunner taskRunner, IJobSuccessRunnable runnable) {
        this.owner = taskRunner;
        this.runnable = runnable;
    }

    @Override
    public void accept(@NotNull DialogHost p) {
        // A new displayer is made for each host passed in.
        this.runnable.runInEdt(new DialogDisplayerImpl(p));
    }
}
