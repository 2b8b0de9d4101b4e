package talvatra;

import org.tmatesoft.svn.core.SVNException;

/**
 * Shows the removal error once a dialog host is available.
 */
class RemovalErrorHandler
    implements ResourceConsumer
{
  final SVNException error;
  final RemoveCacheEntriesTask owner;

  RemovalErrorHandler(RemoveCacheEntriesTask removecacheentriestask, SVNException svnexception)
  {
    owner = removecacheentriestask;
    error = svnexception;
  }

  public void accept(DialogHost dialoghost)
  {
    if(dialoghost == null)
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    // Uses the shared SvnTask logger rather than a logger of its own.
    CommandErrorHandler.handleSvnErrorDialog(error, dialoghost, SvnTask.LOG);
  }
}
