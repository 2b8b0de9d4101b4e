/*
 * Delayed action that retries the folders still unwatched by calling CommandServer.watchAll with
 * the remaining set and the next, doubled delay.
 */
package talvatra;

import java.util.Set;

class WatchRetryTask extends DelayedAction {
    WatchRetryTask(CommandServer out, boolean repeat, Set remaining, int nextDelay) {
        super(repeat);
        server = out;
        roots = remaining;
        delayMillis = nextDelay;
    }

    @Override
    protected void execute() {
        server.watchAll(roots, delayMillis);
    }

    final Set roots;
    final int delayMillis;
    final CommandServer server;
}
