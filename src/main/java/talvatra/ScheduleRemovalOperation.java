package talvatra;

import org.tmatesoft.svn.core.SVNException;
import java.util.List;
import java.util.Set;

import org.tmatesoft.svn.core.wc2.SvnScheduleForRemoval;
import org.tmatesoft.svn.core.wc2.SvnTarget;

/**
 * Schedules working copy items for removal with the given delete-files and force flags.
 */
final class ScheduleRemovalOperation implements CommandFactory {
    /**
     * Together with SECONDARY_STATES this defines which file states Remove accepts.
     */
    public static final Set PRIMARY_STATES = EntryStatusKind.setOf(EntryStatusKind.flaggedTypes, EntryStatusKind.removed);
    /**
     * Together with PRIMARY_STATES this defines which file states Remove accepts.
     */
    public static final Set SECONDARY_STATES = StatusCategory.setOf(StatusCategory.PERSISTENT, StatusCategory.DELETED);
    private final List targets;
    private final boolean deleteFiles;
    private final boolean force;

    public ScheduleRemovalOperation(List list, boolean deleteFiles, boolean force) {
        this.targets = list;
        this.deleteFiles = deleteFiles;
        this.force = force;
    }

    /**
     * Adds every target to a single removal operation, so the operation runs once for the whole
     * list.
     */
    public final ResourceConsumer createCommand(Repository repository, ResultSink resultSink, ProgressMonitor progressMonitor, ProgressLog progressLog, ApplyOptions applyOptions) throws SVNException {
        // The log line shows the whole target list and both flags.
        log.info("Remove '" + this.targets + "'" + " (delete=" + this.deleteFiles + ";" + "force=" + this.force + ")");
        SvnScheduleForRemoval removeOperationBuilder = repository.getOperations(resultSink.createContext(progressLog, applyOptions)).createScheduleForRemoval();
        removeOperationBuilder.setForce(this.force);
        removeOperationBuilder.setDeleteFiles(this.deleteFiles);
        // Elements of targets must be RepositoryLocation or the loop throws ClassCastException.
        for (RepositoryLocation repositoryLocation : (List<RepositoryLocation>) this.targets) {
            // Each location becomes a file target in the same operation.
            removeOperationBuilder.addTarget(SvnTarget.fromFile(repositoryLocation.toFile()));
        }
        // If run throws, the SVNException reaches the caller and nothing is returned.
        removeOperationBuilder.run();
        // Returns no follow-up consumer.
        return null;
    }
}
