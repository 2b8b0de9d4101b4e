/*
 * Holds the key file and passphrase for SSH public-key authentication, creating the passphrase
 * holder lazily from the shared PasswordHolderStore. The visit methods persist the file under
 * "privateKeyFile" and the passphrase under "passphrase". setAccepted and setPromptContext act on
 * the passphrase holder only, in the same way PasswordAuthentication acts on its password.
 */
package talvatra;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public final class PrivateKeyAuthentication implements SshAuthenticationMethod {
  private final PasswordHolderStore settings;

  private File privateKeyFile;
  /**
   * Null until getPassphrase or a settings read sets it; setAccepted and the write visit use the
   * field directly, not the lazy getter.
   */
  private PasswordHolder passphrase;

  public PrivateKeyAuthentication(PasswordHolderStore settings) {
    this.settings = settings;
  }

  public void setAccepted(boolean accepted) {
    ValueUtils.markStored(passphrase, accepted);
  }

  public void setPromptContext(@NotNull DefaultHostStore context) {
    if (context == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    getPassphrase().loadIfStored(context);
  }

  public File getPrivateKeyFile() {
    return privateKeyFile;
  }

  public void setPrivateKeyFile(File privateKeyFile) {
    this.privateKeyFile = privateKeyFile;
  }

  public PasswordHolder getPassphrase() {
    if (passphrase == null) {
      passphrase = settings.getHolder();
    }
    return passphrase;
  }

  public void visit(@NotNull WritableSettings settings) {
    if (settings == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    SettingsHelper.setFile(settings, "privateKeyFile", getPrivateKeyFile());
    this.settings.storeHolder(settings, "passphrase", passphrase);
  }

  public void visit(@NotNull ReadableSettings settings) {
    if (settings == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    // The current file is supplied to getFile as its fallback value, and the passphrase holder is
    // then replaced by the one findHolder returns.
    setPrivateKeyFile(SettingsHelper.getFile(settings, "privateKeyFile", getPrivateKeyFile()));
    passphrase = this.settings.findHolder(settings, "passphrase");
  }
}
