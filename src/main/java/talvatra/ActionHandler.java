package talvatra;

import org.tmatesoft.svn.core.SVNException;

/**
 * A command that can be run through the command server.
 */
public interface ActionHandler
{
  /**
   * Returns the state of the action.
   *
   * @param status the paths
   */
  AutoRunMode getState(StatusCache status);

  /**
   * Executes the action.
   *
   *
   * @param status the paths
   * @param session the session
   * @param listener the callback to execute on completion
   * @param project the project
   * @param log     the log
   */
  void execute(StatusCache status, CommandSession session, CompletionListener listener, WorkingCopyProject project,
               Logger3 log) throws SVNException;
}
