/*
 * Stops a log walk at the first entry whose message is null: it sets TRUE in the shared holder,
 * then throws SVNCancelException to end the walk.
 */
package talvatra;

import org.tmatesoft.svn.core.SVNCancelException;

final class CancelOnMissingRevision implements LogEntryHandler {
  final ValueHolder hidden;

  CancelOnMissingRevision(ValueHolder hidden) {
    this.hidden = hidden;
  }

  public void onRevision(LogEntry entry) throws SVNCancelException {
    if (entry.getMessage() == null) {
      hidden.setValue(Boolean.TRUE);
      throw new SVNCancelException();
    }
  }
}
