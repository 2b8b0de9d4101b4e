/*
 * Query action that runs when the revisions model has entries: it marks the model as loading and
 * queues a RangeFetchRequest covering them. That request's callback later calls onComplete on this
 * task. The task registers itself on the query in its constructor.
 */
package talvatra;

import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class RevisionRangeTask extends AbstractQueryTask<LogEntryProvider> {
    private final LogWindowContext logContext;
    private final LogModel revisionsModel;
    final LogQuery logQuery;
    private final RequestHandler taskQueue;
    final DialogHost callbackContext;

    public RevisionRangeTask(@NotNull LogEntryProvider query, @NotNull LogWindowContext logContext, @NotNull LogModel revisionsModel, @NotNull LogQuery logQuery, @NotNull RequestHandler taskQueue, @NotNull DialogHost callbackContext) {
        super(query);
        this.logContext = logContext;
        this.revisionsModel = revisionsModel;
        this.logQuery = logQuery;
        this.taskQueue = taskQueue;
        this.callbackContext = callbackContext;

        query.addAction(this);
    }

    protected boolean canRun(@NotNull LogEntryProvider query) {
        // An empty model has no range, and revisionRange would reject an empty list.
        return revisionsModel.getEntries().size() > 0;
    }

    protected void runTask(@NotNull LogEntryProvider query) {
        List revisions = revisionsModel.getEntries();

        revisionsModel.setLoading(true);
        // The whole entry list is passed, so the fetch spans every loaded entry.
        taskQueue.handle(new RangeFetchRequest(this, logContext.getHolder().getProvider(), callbackContext, revisions));
    }

    // Returns {lowest, highest} revision of the given nodes.
    static long[] revisionRange(List list) {
        Diagnostics.check(list.size() > 0);

        // Example: nodes at revisions 7, 3 and 9 give {3, 9}; a single node gives its revision
        // twice.
        long min = Integer.MAX_VALUE;
        long max = Integer.MIN_VALUE;
        for (Iterator iterator = list.iterator(); iterator.hasNext();) {
            LogNode logNode = (LogNode)iterator.next();
            long revision = logNode.getEntry().getRevision();
            min = Math.min(min, revision);
            max = Math.max(max, revision);
        }
        return new long[] {min, max};
    }
}
