/*
 * Opens a frame at the closest common ancestor directory of the dispatched paths, or with null
 * when there is none.
 */
package talvatra;

import java.util.List;

/**
* Processes 'open-frame' commands.
*/
class OpenFrameListener implements ListHandler
{
  final ShellCommandServer commandServer;

  OpenFrameListener(ShellCommandServer commandServer)
  {
    this.commandServer = commandServer;
  }

  public void handle(List paths)
  {
    commandServer.context.openFrame(ConnectionHandler.commonRoot(paths));
  }
}
