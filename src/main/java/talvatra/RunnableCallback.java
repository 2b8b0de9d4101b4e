package talvatra;

/**
 * Runs the action only on success; onFailure keeps the Callback4 default.
 */
class RunnableCallback extends Callback4 {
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
