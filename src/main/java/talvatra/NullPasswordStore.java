/*
 * Store that keeps nothing: every lookup returns the shared NullPasswordHolder instance, and
 * storeHolder ignores its arguments.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

final class NullPasswordStore implements PasswordHolderStore {
  public PasswordHolder getHolder() {
    return NullPasswordHolder.INSTANCE;
  }

  public void storeHolder(@NotNull WritableSettings writableSettings, @NotNull String key, PasswordHolder holder) {
    // no-op
  }

  public PasswordHolder findHolder(@NotNull ReadableSettings readableSettings, @NotNull String key) {
    return NullPasswordHolder.INSTANCE;
  }
}
