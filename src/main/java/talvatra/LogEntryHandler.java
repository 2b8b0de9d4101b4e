package talvatra;

import org.tmatesoft.svn.core.SVNCancelException;

/**
 * Receives the log entries of a cached or fetched log, one revision after the other.
 */
public interface LogEntryHandler {
  /**
   * The only checked exception allowed here is SVNCancelException, which serves to cancel.
   */
  void onRevision(LogEntry entry) throws SVNCancelException;
}
