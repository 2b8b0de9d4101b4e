package talvatra;

/**
 * Resets the listener reached through the notifier's owner.
 */
class RefreshRunnable2 implements Runnable {
  final NewerItemsNotifier notifier;

  RefreshRunnable2(NewerItemsNotifier notifier) {
    this.notifier = notifier;
  }

  public void run() {
    notifier.owner.listener.reset();
  }
}
