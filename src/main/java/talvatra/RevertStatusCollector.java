/*
 * Status visitor used by RevertOperation. For each versioned entry, it looks up the change path in
 * the resolver as a file and records that location, together with the entry status, in the shared
 * CaseChangeCollector.
 */
package talvatra;

import com.miratra.svn.status.StatusVisitorAdapter;
import com.miratra.svn.status.VersionedEntryStatus;
import org.tmatesoft.svn.core.SVNNodeKind;

class RevertStatusCollector extends StatusVisitorAdapter {
    private final CaseChangeCollector collector;
    private final StatusResolver context;

    public RevertStatusCollector(CaseChangeCollector collector, StatusResolver context) {
        this.collector = collector;
        this.context = context;
    }

    @Override
    public void visit(VersionedEntryStatus entryStatus) {
        // The lookup always asks for SVNNodeKind.FILE; a null result would throw at getLocation.
        ChangePath nodeStatus = this.context.findStatus(entryStatus.getFile(), SVNNodeKind.FILE);
        this.collector.recordStatus(nodeStatus.getLocation(), entryStatus);
    }
}
