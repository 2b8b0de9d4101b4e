/*
 * Creates a PasswordPromptProvider per shell, all sharing the one holder passed in, so they see
 * the same password state.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class PasswordProviderFactory implements AuthProviderFactory {
  @NotNull
  private final PasswordHolder holder;

  public PasswordProviderFactory(@NotNull PasswordHolder holder) {
    this.holder = holder;
  }

  public ProxyAuthProvider createAuthProvider(@NotNull DialogHost shell) {
    return new PasswordPromptProvider(holder, shell);
  }
}
