/*
 * Closes the save-as dialog held by the given CheckLayoutJob with the code -1; the host passed to
 * accept is not used.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class CheckLayoutCallback implements ResourceConsumer {

    final CheckLayoutJob job;

    CheckLayoutCallback(final CheckLayoutJob job) {
        this.job = job;
    }

    public void accept(@NotNull final DialogHost ctx) {
        job.action.close(-1);
    }

}
