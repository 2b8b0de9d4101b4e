/*
 * Runs a check-out operation's command, then returns the consumer fixed at construction instead of
 * the operation's own result.
 */
package talvatra;

import org.tmatesoft.svn.core.SVNException;
import org.jetbrains.annotations.Nullable;

class FixedResultStep implements CommandFactory {

    final ResourceConsumer result;
    final CheckOutOperation operation;

    FixedResultStep(CheckOutOperation operation, ResourceConsumer result) {
        this.operation = operation;
        this.result = result;
    }

    @Nullable
    public ResourceConsumer createCommand(Repository repository, ResultSink resultSink, ProgressMonitor monitor, ProgressLog progress, ApplyOptions options) throws SVNException {
        ResourceConsumer mergeNext = this.operation.createCommand(repository, resultSink, monitor, progress, options);

        // The operation is expected to return no consumer, so returning the stored one replaces
        // nothing.
        Diagnostics.check(mergeNext == null);

        return this.result;
    }
}
