/*
 * Receives log entries one revision at a time and feeds each changed path into a MergeTracker as
 * copies and deletions. Revisions must arrive in strictly increasing order, checked against
 * lastRevision. Each entry's changed paths are sorted before processing, so the tracker sees them
 * in a fixed order. A status message and a log trace are written for each revision and each path.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

final class MergeRevisionProcessor implements LogEntryHandler {
    private final RepositoryUrl session;
    private final ProgressMessageListener progress;
    private final MergeTracker handler;
    private final Logger3 log;
    private long lastRevision;

    public MergeRevisionProcessor(MergeTracker tracker, RepositoryUrl url, ProgressMessageListener progressListener, Logger3 logger) {
        if (logger == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }
        // Starting at -1 lets the first revision, even revision 0, pass the ordering check.
        lastRevision = -1L;
        Checks.checkNotNull(url);
        session = url;
        progress = progressListener;
        handler = tracker;
        log = logger;
    }

    @Override
    public void onRevision(LogEntry entry) {
        log.writeLine("============================================================================");
        log.writeLine("Processing " + entry);
        // The order must be strictly increasing, so a repeated or older revision fails this check.
        Checks.check(entry.getRevision() > lastRevision);
        lastRevision = entry.getRevision();
        progress.setStatus(UiStrings2.appendEllipsis("Analyzing revision " + lastRevision));
        RevisionProperties properties = new RevisionProperties(entry, session);
        List changes = new ArrayList(properties.getChangedPaths());
        Collections.sort(changes, new MergeRecordPathComparator());
        Iterator iterator = changes.iterator();
        while (iterator.hasNext()) {
            MergeRecord record = (MergeRecord) iterator.next();
            log.writeLine("  Processing " + record);
            ChangeInfo action = record.getAction();
            FixedUrlRevision target = new FixedUrlRevision(record.getUrl(), entry.getRevision());
            // Added and modified paths are both recorded as a copy of the record's copy source, at
            // the path's URL pinned to this revision.
            if (action == ChangeInfo.ADDED || action == ChangeInfo.MODIFIED) {
                MergeTracker tracker = handler;
                tracker.recordCopy(target, record.getCopyFrom());
                continue;
            }
            if (action == ChangeInfo.DELETED) {
                handler.recordDeletion(target);
            }
            // Replaced is handled as a deletion followed by a copy at the same target. Any action
            // other than the four checked here is ignored.
            if (action != ChangeInfo.REPLACED)
                continue;
            handler.recordDeletion(target);
            handler.recordCopy(target, record.getCopyFrom());
        }
    }
}
