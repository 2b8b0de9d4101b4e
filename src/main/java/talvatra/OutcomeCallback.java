package talvatra;

/**
 * Told how a step ended; failures are ignored unless onFailure is overridden.
 */
public abstract class OutcomeCallback {
  public abstract void onSuccess();

  public void onFailure() {
  }
}
