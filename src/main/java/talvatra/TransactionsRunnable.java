/*
 * Opens the transactions view through the connection's workspace context; queued on the SWT thread
 * after 'open-transactions' is answered.
 */
package talvatra;

/**
 * Runnable to run the transactions browser.
 */
class TransactionsRunnable implements Runnable
{
  final ConnectionHandler connection;

  TransactionsRunnable(ConnectionHandler connection)
  {
    this.connection = connection;
  }

  public void run()
  {
    this.connection.context.openTransactions();
  }
}
