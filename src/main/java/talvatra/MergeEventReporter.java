/*
 * Turns SVNKit extended-merge events into reports for the user. Each event's file is resolved to a
 * status entry, skips are reported as SKIPPED, and the other actions are put into words by
 * describeEvent and reported as MERGED with a " (by xMerge)" suffix. Actions that describeEvent
 * has no text for are dropped without a report. URLs are rendered through the injected formatter
 * and copy sources through the status resolver.
 */
package talvatra;

import java.io.File;

import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.internal.wc.ISVNExtendedMergeEventHandler;
import org.tmatesoft.svn.core.internal.wc.SVNExtendedMergeEvent;
import org.tmatesoft.svn.core.internal.wc.SVNExtendedMergeEventAction;

public class MergeEventReporter implements ISVNExtendedMergeEventHandler {
    private final ResultSink notifier;
    private final StatusResolver pathInfoResolver;
    private final RepositoryUrlFormatter urlFormatter;

    public MergeEventReporter(ResultSink notifier, StatusResolver pathInfoResolver,
                              RepositoryUrlFormatter urlFormatter) {
        this.notifier = notifier;
        this.pathInfoResolver = pathInfoResolver;
        this.urlFormatter = urlFormatter;
    }

    public void handleEvent(SVNExtendedMergeEvent mergeEvent) {
        SVNExtendedMergeEventAction action = mergeEvent.getAction();
        // The file is resolved as FILE kind for every action, before the action is examined, so
        // even dropped events cost a lookup.
        ChangePath changedEntry = pathInfoResolver.findStatus(mergeEvent.getFile(), SVNNodeKind.FILE);

        // A skip is reported with a fixed text and the SKIPPED severity, without going through
        // describeEvent.
        if (action == SVNExtendedMergeEventAction.SKIP) {
            notifier.report(
                    null,
                    changedEntry,
                    "Skipped (by xMerge)",
                    EventSeverity.SKIPPED
            );
            return;
        }

        String message = describeEvent(mergeEvent);
        // describeEvent has no text for this action, so the event is dropped silently.
        if (message == null) {
            return;
        }

        Checks.checkMessage(message);
        notifier.report(null, changedEntry, message + " (by xMerge)", EventSeverity.MERGED);
    }

    /**
     * Creates a log message for the specified merge event.
     *
     * @param mergeEvent the merge event
     * @return a message for the given merge event, or <code>null</code> if its action is not reported
     */
    private String describeEvent(SVNExtendedMergeEvent mergeEvent) {
        SVNExtendedMergeEventAction action = mergeEvent.getAction();

        if (action == SVNExtendedMergeEventAction.MERGE_UPDATE) {
            // An update names both ends of the merge: source 1 at revision 1 as the start and
            // source 2 at revision 2 as the end.
            return "merged from " + describeUrl(mergeEvent.getMergeSource1(), mergeEvent.getMergeRevision1())
                    + " to " + describeUrl(mergeEvent.getMergeSource2(), mergeEvent.getMergeRevision2());
        }

        // An add has only the right-hand side and a delete only the left-hand side, so each names
        // a single end.
        if (action == SVNExtendedMergeEventAction.MERGE_ADD) {
            return "added from " + describeUrl(mergeEvent.getMergeSource2(), mergeEvent.getMergeRevision2());
        }

        if (action == SVNExtendedMergeEventAction.MERGE_DELETE) {
            return "deleted from " + describeUrl(mergeEvent.getMergeSource1(), mergeEvent.getMergeRevision1());
        }

        if (action == SVNExtendedMergeEventAction.COPY) {
            return "copied from " + describeFile(mergeEvent.getCopySource());
        }

        // A move and the deletion of its source share one text, both naming the copy source in the
        // working copy.
        if (action == SVNExtendedMergeEventAction.MOVE) {
            return "moved from " + describeFile(mergeEvent.getCopySource());
        }

        if (action == SVNExtendedMergeEventAction.MOVE_SRC_DELETE) {
            return "moved from " + describeFile(mergeEvent.getCopySource());
        }

        // The three virtual actions all describe the copy source URL and revision instead of a
        // working-copy file.
        if (action == SVNExtendedMergeEventAction.VIRTUAL_COPY) {
            return "received history from "
                    + describeUrl(mergeEvent.getCopySourceURL(), mergeEvent.getCopySourceRevision());
        }

        if (action == SVNExtendedMergeEventAction.VIRTUAL_MOVE) {
            return "received history from "
                    + describeUrl(mergeEvent.getCopySourceURL(), mergeEvent.getCopySourceRevision());
        }

        if (action == SVNExtendedMergeEventAction.VIRTUAL_MOVE_SRC_DELETE) {
            return "received history from "
                    + describeUrl(mergeEvent.getCopySourceURL(), mergeEvent.getCopySourceRevision());
        }

        return null;
    }

    private String describeFile(File copySource) {
        return copySource != null
                ? pathInfoResolver.findStatus(copySource, SVNNodeKind.FILE).getDisplayPath()
                : null;
    }

    private String describeUrl(SVNURL url, long revision) {
        // A missing URL still yields text, so the message can still be built.
        if (url == null) {
            return "<unknown>";
        }

        // SVNKit uses -1 for an unknown revision, and it reaches the formatter as null; for
        // example 42 becomes Long 42, while -1 becomes null.
        return urlFormatter.format(
                RepositoryUrl.fromUrlUnchecked(url),
                revision != -1 ? new Long(revision) : null
        );
    }
}
