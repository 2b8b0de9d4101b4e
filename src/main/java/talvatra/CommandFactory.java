/*
 * Declares a factory that builds a command for one repository, wiring in the result sink, progress
 * monitor, progress log and optional apply options.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.SVNException;

public interface CommandFactory {
  static final Logger3 log = LoggerFactory3.getLogger("talvatra.command");

  /**
   * Callers must handle a null result and an SVNException thrown while the command is built.
   */
  @Nullable
  public ResourceConsumer createCommand(@NotNull final Repository repository, @NotNull final ResultSink context,
                                        @NotNull final ProgressMonitor statusStack, @NotNull final ProgressLog progress, @Nullable final ApplyOptions options) throws SVNException;
}
