/*
 * Exits the workspace context; the connection handler queues it on the SWT thread after answering
 * an 'exit' request with 'ok'.
 */
package talvatra;

/**
 * Runnable to exit the application.
 */
class CloseRunnable implements Runnable
{
  final ConnectionHandler connection;

  CloseRunnable(ConnectionHandler connection)
  {
    this.connection = connection;
  }

  public void run()
  {
    this.connection.context.exit();
  }
}
