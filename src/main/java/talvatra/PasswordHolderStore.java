package talvatra;

import org.jetbrains.annotations.NotNull;

public interface PasswordHolderStore {
  /**
   * Shared fallback store whose lookups always yield NullPasswordHolder.
   */
  PasswordHolderStore DEFAULT = new NullPasswordStore();

  @NotNull
  PasswordHolder getHolder();

  void storeHolder(@NotNull WritableSettings writableSettings, @NotNull String key, PasswordHolder holder);

  /**
   * May return null, so callers must check.
   */
  PasswordHolder findHolder(@NotNull ReadableSettings readableSettings, @NotNull String key);
}
