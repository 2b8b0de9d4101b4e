/*
 * Callback that, when run, refreshes the work tree of the given transactions view.
 */
package talvatra;

class TransactionManagerCallback implements ViewCallback {
  final ProjectTransactionsView manager;

  TransactionManagerCallback(ProjectTransactionsView manager) {
    this.manager = manager;
  }

  public void run() {
    this.manager.workTree.refreshView();
  }

}
