/*
 * Adapts a PasswordHolder to ProxyAuthProvider, wrapping the dialog host in a new DefaultHostStore
 * for each loading call.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class PasswordPromptProvider implements ProxyAuthProvider {
  @NotNull
  private final PasswordHolder holder;

  private final DialogHost shell;

  public PasswordPromptProvider(@NotNull PasswordHolder holder, DialogHost shell) {
    this.holder = holder;
    this.shell = shell;
  }

  public boolean hasStoredCredentials() {
    return holder.isStored();
  }

  @NotNull
  public String getPassword() throws PasswordRequestException {
    // Fails instead of returning text when loadIfStored reports that the password cannot be
    // loaded.
    if (!holder.loadIfStored(new DefaultHostStore(shell))) {
      throw new PasswordRequestException();
    }

    return holder.getText();
  }

  public void requestCredentials(String password, @NotNull Runnable runnable) {
    holder.setText(TextUtil.nullToEmpty(password));

    // A null password is kept as empty text and the runnable runs at once; otherwise the runnable
    // runs only after a successful load.
    if (password != null) {
      holder.load(new DefaultHostStore(shell), new RunnableCallback(this, runnable));
    } else {
      runnable.run();
    }
  }

  public boolean isInteractive() {
    return true;
  }
}
