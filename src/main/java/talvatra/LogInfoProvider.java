/*
 * Supplies the log line writer for a history session: null when no working copy location was given
 * or it has no info, otherwise a BugtraqLinkRenderer for that location.
 */
package talvatra;

class LogInfoProvider implements LogWriterSource {
  final WorkingCopyLocation target;
  final RepositoryHistoryLoader owner;

  LogInfoProvider(RepositoryHistoryLoader owner, WorkingCopyLocation workingCopyLocationInit) {
    this.owner = owner;
    target = workingCopyLocationInit;
  }

  public LogLineSink asWriter() {
    if (target == null || WorkingCopyLocation.getInfo(target) == null) {
      return null;
    }
    return new BugtraqLinkRenderer(target);
  }
}
