/*
 * SVN task that fetches log data for a list of nodes across their revision span. It returns a
 * callback that reports completion to its RevisionRangeTask.
 */
package talvatra;

import java.util.List;

class RangeFetchRequest extends SvnTask {
    final List items;
    final RevisionRangeTask owner;

    RangeFetchRequest(RevisionRangeTask owner, SessionRepositoryProvider provider, DialogHost callbackContext, List items) {
        super(provider, callbackContext);

        this.owner = owner;
        this.items = items;
    }

    @SuppressWarnings({"unchecked"})
    protected ResourceConsumer doRun(Repository session,
                                       ProgressLog progressMonitor,
                                       ApplyOptions cacheMode) {

        // Example: nodes at revisions 12, 40 and 25 give peg revision 40 and a resolver fixed at
        // 12.
        long rev[] = RevisionRangeTask.revisionRange(items);

        long pegRev = rev[1];

        LogQuery logQuery = owner.logQuery;

        logQuery.fetch(pegRev, new FixedRevisionResolver(rev[0]), progressMonitor, cacheMode, owner.callbackContext, items);

        return new RangeFetchCallback(this);
    }
}
