/*
 * Opens the repository browser through the connection's workspace context; queued on the SWT
 * thread after 'open-repository-browser' is answered.
 */
package talvatra;

/**
 * Runnable to run the repository browser.
 */
class RepositoryBrowserRunnable implements Runnable
{
  final ConnectionHandler connection;

  RepositoryBrowserRunnable(ConnectionHandler connection)
  {
    this.connection = connection;
  }

  public void run()
  {
    this.connection.context.openRepositoryBrowser();
  }
}
