package talvatra;

/**
 * Resets the listener reached through the notifier's owner.
 */
class UpdateListenerResetTask implements Runnable {
  final NewerItemsNotifier notifier;

  UpdateListenerResetTask(NewerItemsNotifier notifier) {
    this.notifier = notifier;
  }

  public void run() {
    // The whole chain notifier.owner.listener must be set when the task runs.
    notifier.owner.listener.reset();
  }
}
