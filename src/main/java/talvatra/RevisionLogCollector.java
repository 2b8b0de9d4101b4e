/*
 * Log handler that appends each received entry's revision number, boxed as a Long, to the list
 * given at construction.
 */
package talvatra;

import java.util.List;

import org.tmatesoft.svn.core.ISVNLogEntryHandler;
import org.tmatesoft.svn.core.SVNLogEntry;

final class RevisionLogCollector implements ISVNLogEntryHandler {
  final java.util.List entries;

  RevisionLogCollector(List entries) {
    this.entries = entries;
  }

  public void handleLogEntry(SVNLogEntry entry) {
    entries.add(new Long(entry.getRevision()));
  }
}
