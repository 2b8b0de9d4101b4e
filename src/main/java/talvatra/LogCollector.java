package talvatra;

import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

/**
 * Feeds the copies, additions and deletions of each log entry into a merge tracker; the log runs
 * from head down, and the progress counts the revisions passed.
 */
final class LogCollector implements LogEntryHandler {
    private final MergeTracker tracker;
    private final RepositoryUrl root;
    private final ProgressLog progress;
    private final Logger3 logger;
    /**
     * Stays negative until the first entry arrives; as the log runs from head down, that first
     * revision is head.
     */
    private long headRevision = -1;

    LogCollector(@NotNull MergeTracker tracker, @NotNull RepositoryUrl root, @NotNull ProgressLog progress, @NotNull Logger3 logger) {
        this.tracker = tracker;
        this.root = root;
        this.progress = progress;
        this.logger = logger;
    }

    public void onRevision(LogEntry entry) {
        final long revision = entry.getRevision();
        if (headRevision < 0) {
            headRevision = revision;
        }
        logger.trace("Collecting r" + revision);
        final RevisionProperties properties = new RevisionProperties(entry, root);
        for (Iterator it = properties.getChangedPaths().iterator(); it.hasNext();) {
            final MergeRecord record = (MergeRecord) it.next();
            final FixedUrlRevision position = new FixedUrlRevision(record.getUrl(), revision);
            switch (record.getAction()) {
                case DELETED:
                    tracker.recordDeletion(position);
                    break;
                // A replace is recorded as a deletion followed by a copy at the same revision, in
                // that order.
                case REPLACED:
                    tracker.recordDeletion(position);
                    tracker.recordCopy(position, record.getCopyFrom());
                    break;
                // Adds and copies both go to recordCopy with the record's copy source.
                case ADDED:
                case COPIED:
                    tracker.recordCopy(position, record.getCopyFrom());
                    break;
                // Other actions leave the tracker untouched.
                default:
                    break;
            }
        }
        // Counts revisions passed, e.g. with head 500, revision 380 gives 120 of 500.
        progress.setProgress(headRevision - revision, headRevision);
    }
}
