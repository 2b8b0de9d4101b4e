/*
 * Command factory that puts the case of each listed working-copy location back to its pristine
 * form, one item at a time. It reports progress per item and registers each item's parent with the
 * progress monitor.
 */
package talvatra;

import org.tmatesoft.svn.core.SVNException;
import java.util.List;

public final class CaseChangeUndoAction implements CommandFactory {
    private final List changes;

    public CaseChangeUndoAction(List list) {
        changes = list;
    }


    public ResourceConsumer createCommand(Repository repository, ResultSink resultSink, ProgressMonitor progressMonitor, ProgressLog progressLog, ApplyOptions applyOptions) throws SVNException {
        log.info("Undoing case change of " + changes);
        // The iterator reports each step through progressLog using the "Fixing {0}" pattern.
        final ProgressIterator iterator = new ProgressIterator(changes, progressLog, FixStrings.getFixingPattern());
        while (iterator.hasNext()) {
            final RepositoryLocation repositoryLocation = iterator.advance();
            CaseChangeCollector.swapWithPristine(repositoryLocation, repository);
            progressMonitor.addLocation(repositoryLocation.getParent(true));
        }
        // No consumer is returned, because all work is finished before createCommand returns.
        return null;
    }
}
