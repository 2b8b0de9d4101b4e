/*
 * Runs one registered action for a list of paths handed over by the dispatcher, with a completion
 * listener that ignores completion.
 */
package talvatra;

import java.util.List;

/**
 * Processes results from non-dialog commands.
 */
class CommandResultListener implements ListHandler
{
  final ActionHandler action;
  final ShellCommandServer commandServer;

  CommandResultListener(ShellCommandServer commandServer, ActionHandler action)
  {
    this.commandServer = commandServer;
    this.action = action;
  }

  public void handle(List paths)
  {
    StatusCache status = StatusCache.forPaths(paths);
    try
    {
      ConnectionHandler.execute(commandServer.context, status, action, CompletionListener.NO_OP);
    }
    finally
    {
      // Done in finally so the status handle is flushed even when execute throws or finds no
      // project.
      status.flushStatusHandle();
    }
  }
}
