/*
 * Receives objects from an SVNKit operation and passes each, as an SVNLogEntry, to a new
 * LogEntryRevisionHandler built from this receiver, which carries the shared model and revisions
 * list.
 */
package talvatra;

import java.util.List;

import org.tmatesoft.svn.core.SVNLogEntry;
import org.tmatesoft.svn.core.wc2.ISvnObjectReceiver;
import org.tmatesoft.svn.core.wc2.SvnTarget;

class LogEntryReceiver implements ISvnObjectReceiver {
    final List revisions;
    final MergeRevisionsModel model;

    LogEntryReceiver(MergeRevisionsModel model, List revisions) {
        this.model = model;
        this.revisions = revisions;
    }

    public void handleEntry(SvnTarget object, SVNLogEntry entry) {
        new LogEntryRevisionHandler(this).handleLogEntry(entry);
    }

    public void receive(SvnTarget target, Object object) {
        // Throws ClassCastException if the operation delivers anything other than an SVNLogEntry.
        handleEntry(target, (SVNLogEntry) object);
    }
}
