package talvatra;

class ClearTask implements Runnable {
  final TransactionView owner;

  ClearTask(TransactionView owner) {
    this.owner = owner;
  }

  /**
   * Only stops the owner's refresh timer; no state is cleared here.
   */
  public void run() {
    owner.refreshTimer.stop();
  }
}
