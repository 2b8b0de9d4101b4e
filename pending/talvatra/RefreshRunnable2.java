package talvatra;

/**
 * Runs the refresher reached through the notifier's owner.
 */
class RefreshRunnable2 implements Runnable {
  final NewerItemsNotifier notifier;

  RefreshRunnable2(NewerItemsNotifier notifier) {
    this.notifier = notifier;
  }

  public void run() {
    notifier.owner.refresher.refresh();
  }
}
