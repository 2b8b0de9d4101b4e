/*
 * Runnable that, when run, passes its stored message to the registry's addKnownInfo;
 * UpdateNotifier.onPrompt creates it with the prompt name.
 */
package talvatra;

class CallbackRunnable implements Runnable {
  final UpdateNotifier notifier;
  final Registry callback;
  final String message;

  CallbackRunnable(UpdateNotifier notifier, Registry callback, String message) {
    this.notifier = notifier;
    this.callback = callback;
    this.message = message;
  }

  public void run() {
    callback.addKnownInfo(message);
  }
}
