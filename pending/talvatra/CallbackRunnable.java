package talvatra;

/**
 * Reports the accepted info for a version back to the update callback.
 */
class CallbackRunnable implements Runnable {
  final UpdateNotifier notifier;
  final NotificationCallback callback;
  final String message;

  CallbackRunnable(UpdateNotifier notifier, NotificationCallback callback, String message) {
    this.notifier = notifier;
    this.callback = callback;
    this.message = message;
  }

  public void run() {
    callback.onInfoAccepted(message);
  }
}
