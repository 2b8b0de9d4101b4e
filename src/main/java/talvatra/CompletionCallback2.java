package talvatra;

class CompletionCallback2 implements RefreshCallback, Updatable2 {
  final Completion callback;
  final TransactionView owner;

  CompletionCallback2(TransactionView owner, Completion callback) {
    this.owner = owner;
    this.callback = callback;
  }

  /**
   * Adapts a refresh callback into a plain completion notification.
   */
  public void refresh() {
    callback.onComplete();
  }
}
