package talvatra;

import org.tmatesoft.svn.core.ISVNLogEntryHandler;
import org.tmatesoft.svn.core.SVNLogEntry;

class LogEntryRevisionHandler implements ISVNLogEntryHandler {
    /**
     * Only receiver.revisions is touched. Entries are appended and never removed here.
     */
    final LogEntryReceiver receiver;

    LogEntryRevisionHandler(LogEntryReceiver receiver) {
        this.receiver = receiver;
    }

    /**
     * Stores a Long, the type that the model's contains checks compare against.
     */
    public void handleLogEntry(SVNLogEntry entry) {
        receiver.revisions.add(new Long(entry.getRevision()));
    }
}
