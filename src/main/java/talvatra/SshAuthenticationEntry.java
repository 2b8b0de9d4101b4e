/*
 * Keeps one connection's login name, authentication method and accepted flag behind synchronized
 * accessors, and persists them as a settings node. getMethod falls back to a new
 * PasswordAuthentication that shares this entry's PasswordHolderStore. setAccepted passes the flag
 * on to the method, so the method's secret holder is marked along with the entry.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Remembers the SSH settings of a connection: the login name, the authentication method and whether the
 * authentication has been accepted.
 */
public final class SshAuthenticationEntry implements Visitor {
  private final PasswordHolderStore settings;

  private String loginName;
  private SshAuthenticationMethod method;
  private boolean accepted;

  public SshAuthenticationEntry(PasswordHolderStore settings) {
    this.settings = settings;
  }

  public PasswordHolderStore getSettings() {
    return settings;
  }

  public synchronized String getLoginName() {
    return loginName;
  }

  public synchronized void setLoginName(String loginName) {
    this.loginName = loginName;
  }

  @NotNull
  public synchronized SshAuthenticationMethod getMethod() {
    if (method == null) {
      method = new PasswordAuthentication(settings);
    }
    @NotNull SshAuthenticationMethod method1 = method;
    if (method1 == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return method1;
  }

  public synchronized void setMethod(SshAuthenticationMethod method) {
    this.method = method;
  }

  public synchronized boolean isAccepted() {
    return accepted;
  }

  public synchronized void setAccepted(boolean accepted) {
    this.accepted = accepted;
    method.setAccepted(accepted);
  }

  public void visit(@NotNull WritableSettings settings) {
    if (settings == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    settings.setString("loginName", loginName);
    settings.setNode("authentication", method);
    settings.setBoolean("accepted", accepted);
  }

  public void visit(@NotNull ReadableSettings settings) throws SettingsException {
    if (settings == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    loginName = settings.getString("loginName", loginName);
    // The method is read back as a nested node and cast to SshAuthenticationMethod, with the
    // current method passed alongside it.
    method = (SshAuthenticationMethod)settings.getNode("authentication", method);
    // Reads "accepted", falling back to "accepted2" and then to the current flag; for example, a
    // node that holds only accepted2=true yields true.
    accepted = settings.getBoolean("accepted", settings.getBoolean("accepted2", accepted));
  }
}
