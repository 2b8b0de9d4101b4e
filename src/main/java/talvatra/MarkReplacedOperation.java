/*
 * Command that marks each given working copy node as replaced with SVNKit's SvnMarkReplaced,
 * reporting progress node by node.
 */
package talvatra;

import java.util.List;
import java.util.Set;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.wc2.SvnMarkReplaced;
import org.tmatesoft.svn.core.wc2.SvnTarget;

final class MarkReplacedOperation implements CommandFactory {
    public static final Set REPLACEABLE_KINDS;
    public static final Set DEFAULT_OPTIONS;
    private final List nodes;

    public MarkReplacedOperation(final List nodes) {
        this.nodes = nodes;
    }

    @Override
    public ResourceConsumer createCommand(final Repository repository, final ResultSink resultSink, final ProgressMonitor progressMonitor, final ProgressLog progressLog, final ApplyOptions applyOptions) throws SVNException {
        Log.info("Marking as replaced " + this.nodes);
        final ProgressIterator progressIterator = new ProgressIterator(this.nodes, progressLog, "Marking {0} as replaced");
        while (progressIterator.hasNext()) {
            final RepositoryLocation repositoryLocation = progressIterator.advance();
            // A new session and SvnMarkReplaced are made for each node. An SVNException on one
            // node leaves the method and skips the rest.
            final SvnMarkReplaced marker = repository.createOperationFactory(resultSink.createSession(progressLog, applyOptions)).createMarkReplaced();
            marker.setSingleTarget(SvnTarget.fromFile(repositoryLocation.toFile()));
            marker.run();
        }
        // Returns no follow-up consumer.
        return null;
    }

    static {
        // Only the modified kind and the modified category enable MarkReplacedAction.
        REPLACEABLE_KINDS = EntryStatusKind.setOf(EntryStatusKind.modified);
        DEFAULT_OPTIONS = StatusCategory.setOf(StatusCategory.MODIFIED);
    }
}
