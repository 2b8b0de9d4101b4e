package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Repository profile that logs in with a user name and a password.
 */
public abstract class AuthenticatedRepository extends SvnLocation {
  private String username;
  private PasswordHolder password;

  protected AuthenticatedRepository(PasswordHolderStore passwordStore) {
    super(passwordStore);
  }

  protected AuthenticatedRepository(PasswordHolderStore passwordStore, String host, String path, Integer port, String userName) {
    super(passwordStore, host, path, port);
    this.username = userName;
  }

  public final synchronized String getUsername() {
    return username;
  }

  public final synchronized void setUsername(String username) {
    this.username = username;
  }

  @NotNull
  public final synchronized PasswordHolder getPassword() {
    // Fetched from the store on first use, so this never returns null; reading settings may
    // replace it.
    if (password == null) {
      password = getStore().getHolder();
    }
    return password;
  }

  /**
   * Takes the user name and password as confirmed, as a successful login does.
   */
  public final void save() {
    setAccepted(true);
  }

  protected final String getUserInfo() {
    return getUsername();
  }

  @Override
  public void visit(@NotNull WritableSettings writableSettings) {
    super.visit(writableSettings);
    writableSettings.setString("username", username);
    // The password goes through the password store, not setString like the user name.
    getStore().storeHolder(writableSettings, "password", password);
  }

  @Override
  public void visit(@NotNull ReadableSettings readableSettings) throws SettingsException {
    super.visit(readableSettings);
    // The current user name stays when the settings hold none.
    username = readableSettings.getString("username", username);
    // A null result is fetched again lazily by getPassword.
    password = getStore().findHolder(readableSettings, "password");
  }
}
