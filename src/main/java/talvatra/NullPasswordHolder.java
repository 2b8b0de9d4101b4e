package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Holds no password: nothing is stored or kept, and loading always ends in the failure callback.
 */
final class NullPasswordHolder implements PasswordHolder {
  public static final NullPasswordHolder INSTANCE = new NullPasswordHolder();

  private NullPasswordHolder() {
  }

  public boolean isStored() {
    return false;
  }

  public boolean hasText() {
    return false;
  }

  @NotNull
  public String getText() {
    // Empty, never null.
    return "";
  }

  public void setText(String text) {
    // keeps nothing, like NullPasswordStore
  }

  public void load(@NotNull ExecutionContext context, @NotNull OutcomeCallback callback) {
    callback.onFailure();
  }

  public boolean store(@NotNull ExecutionContext context) {
    return false;
  }

  public boolean loadIfStored(@NotNull ExecutionContext context) {
    return true;
  }
}
