/*
 * Serves as the execution context and task host shared by the SSH, SSL and authenticator helpers.
 * It has no owner, and while its flag is set it supplies itself as the store.
 */
package talvatra;

class NullableAuthContext implements ExecutionContext, TaskHost {
  private final SyncFlag context;

  public NullableAuthContext(SyncFlag context) {
    this.context = context;
  }

  public PasswordListener getOwner() {
    return null;
  }

  /**
   * Returns this context while the flag is set; otherwise, including when no flag was given, it
   * returns a new DefaultHostStore for the dialog host.
   */
  public ExecutionContext createStore(DialogHost dialogHost) {
    if (this.context != null && this.context.getValue()) {
      if (this != null) {
        return this;
      }
    } else {
      DefaultHostStore defaultHostStore = new DefaultHostStore(dialogHost);
      if (defaultHostStore != null) {
        return defaultHostStore;
      }
    }
    throw new IllegalStateException("@NotNull method must not return null");
  }

  /**
   * With a flag present, cancelling activates it.
   */
  public void onCancelled() {
    if (this.context != null) {
      this.context.activate();
    }
  }
}
