package talvatra;

/**
 * Runs the action only on success; onFailure keeps the OutcomeCallback default.
 */
class RunnableCallback extends OutcomeCallback {
  final Runnable action;
  final PasswordPromptProvider owner;

  RunnableCallback(PasswordPromptProvider provider, Runnable runnable) {
    super();
    owner = provider;
    action = runnable;
  }

  @Override
  public void onSuccess() {
    action.run();
  }
}
