/*
 * Deferred error report returned by the removal task: once it is given a dialog host, it shows the
 * stored SVNException in an error dialog, using SvnTask.LOG as the logger.
 */
package talvatra;

import org.tmatesoft.svn.core.SVNException;

class RemovalErrorHandler
    implements ResourceConsumer
{
  final SVNException error;
  final RemoveCacheEntriesTask owner;

  RemovalErrorHandler(RemoveCacheEntriesTask removeCacheEntriesTask, SVNException svnexception)
  {
    owner = removeCacheEntriesTask;
    error = svnexception;
  }

  public void accept(DialogHost dialogHost)
  {
    if(dialogHost == null)
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    CommandErrorHandler.handleSvnErrorDialog(error, dialogHost, SvnTask.LOG);
  }
}
