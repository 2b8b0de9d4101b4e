package talvatra;

class ClearTask implements Runnable {
  final TransactionView owner;

  ClearTask(TransactionView owner) {
    this.owner = owner;
  }

  /**
   * Rebuilds the owner's cache at once, in place of a pending timed refresh.
   */
  public void run() {
    owner.refreshTimer.runNow();
  }
}
