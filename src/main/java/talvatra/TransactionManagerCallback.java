package talvatra;

/**
 * Redraws the manager's work tree, which must already be set when run is called.
 */
class TransactionManagerCallback implements ViewCallback {
  final TransactionManager2 manager;

  TransactionManagerCallback(TransactionManager2 manager) {
    this.manager = manager;
  }

  public void run() {
    this.manager.workTree.refreshView();
  }

}
