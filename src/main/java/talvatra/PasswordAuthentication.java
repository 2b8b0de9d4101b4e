/*
 * Holds the password for SSH password authentication in a PasswordHolder that is created lazily
 * from the shared PasswordHolderStore. The visit methods write the holder under "password" and
 * read it back through that same store, while setAccepted and setPromptContext pass the accepted
 * flag and the prompt context on to the holder.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class PasswordAuthentication implements SshAuthenticationMethod {
  private final PasswordHolderStore settings;

  private PasswordHolder password;

  public PasswordAuthentication(PasswordHolderStore settings) {
    this.settings = settings;
  }

  public void setAccepted(boolean accepted) {
    // Passes the field rather than getPassword(), so a holder that was never created is handed
    // over as null.
    ValueUtils.markStored(password, accepted);
  }

  public void setPromptContext(@NotNull DefaultHostStore context) {
    if (context == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    getPassword().loadIfStored(context);
  }

  public PasswordHolder getPassword() {
    if (password == null) {
      password = settings.getHolder();
    }
    return password;
  }

  public void visit(@NotNull WritableSettings settings) {
    if (settings == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    this.settings.storeHolder(settings, "password", password);
  }

  public void visit(@NotNull ReadableSettings settings) {
    if (settings == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    // Replaces the holder with whatever findHolder returns for "password", so a later getPassword
    // creates a fresh holder only if that result was null.
    password = this.settings.findHolder(settings, "password");
  }
}
