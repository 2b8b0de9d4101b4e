package talvatra;

/**
 * Lets a completion stand where a refresh callback or a state refresh listener is expected.
 */
class RefreshCompletionAdapter implements RefreshCallback, StateRefreshListener {
  final Completion callback;
  final TransactionView owner;

  RefreshCompletionAdapter(TransactionView owner, Completion callback) {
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
