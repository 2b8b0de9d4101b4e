/*
 * Wraps a load callback. On success it first marks the owning StoredPassword as stored, so the
 * delegate already sees the flag; a failure passes straight through.
 */
package talvatra;

class StoredPasswordCallback extends OutcomeCallback {
  final OutcomeCallback delegate;
  final StoredPassword owner;

  StoredPasswordCallback(StoredPassword storedPassword, OutcomeCallback callback) {
    super();
    owner = storedPassword;
    delegate = callback;
  }

  @Override
  public void onSuccess() {
    owner.stored = true;
    delegate.onSuccess();
  }

  @Override
  public void onFailure() {
    delegate.onFailure();
  }
}
