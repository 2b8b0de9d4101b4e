/*
 * Receives the log entries and anchors gathered by RevisionLogTask, plus a revision number, and
 * turns them into the result of a log run.
 */
package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNException;

public interface LogRunner {
  ResourceConsumer runRange(@NotNull List entries, @NotNull LogAnchors request, long range, @NotNull LogContext logCallbacks, @NotNull CancelToken monitor) throws SVNException;
}
