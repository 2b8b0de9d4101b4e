/*
 * Wraps a check-out operation. After the operation's command has run, it returns a completion that
 * runs the given Runnable.
 */
package talvatra;

import org.tmatesoft.svn.core.SVNException;
import org.jetbrains.annotations.Nullable;

class CheckOutThenRunner implements CommandFactory {

    final Runnable runnable;
    final CheckOutOperation operation;

    CheckOutThenRunner(CheckOutOperation operation, Runnable runnable) {
        this.operation = operation;
        this.runnable = runnable;
    }

    @Nullable
    public ResourceConsumer createCommand(Repository repository, ResultSink resultSink, ProgressMonitor monitor, ProgressLog progress, ApplyOptions options) throws SVNException {
        ResourceConsumer mergeNext = this.operation.createCommand(repository, resultSink, monitor, progress, options);

        // Expects the operation to return no consumer of its own, because the completion returned
        // below takes its place.
        Diagnostics.check(mergeNext == null);

        return new RunnableCompletion(this);
    }
}
