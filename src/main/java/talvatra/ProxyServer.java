/*
 * One proxy entry with host, port, optional user name and password, and whether the last
 * connection through it was accepted. getValue gives the "host:port" label used in tables and
 * messages. The two visit methods save and restore every field under fixed keys, with the password
 * going through the cipher factory.
 */
package talvatra;

import com.miratra.app.gui.Named;

import org.jetbrains.annotations.NotNull;

public final class ProxyServer
  implements Named, Visitor
{
  private final PasswordHolderStore cipherFactory;

  private String host;
  /**
   * Default port when none is set; ServerConfigReader and ProxyEditDialog set 3128 instead.
   */
  private int port = 8080;

  private String username;
  private PasswordHolder password;

  private boolean accepted;

  public ProxyServer(final PasswordHolderStore cipherFactory) {
    this.cipherFactory = cipherFactory;
  }

  /**
   * For example, host "proxy" with port 8080 gives "proxy:8080"; an unset host shows as
   * "null:8080".
   */
  public String getValue() {
    return host + ':' + port;
  }

  public String getHost() {
    return host;
  }

  public void setHost(final String host) {
    this.host = host;
  }

  public int getPort() {
    return port;
  }

  public void setPort(final int port) {
    this.port = port;
  }

  public String getUsername() {
    return username;
  }

  public void setUsername(final String username) {
    this.username = username;
  }

  public PasswordHolder getPassword() {
    // Created on first request, so a proxy whose password was never asked for has none until then.
    if (password == null) {
      password = cipherFactory.getHolder();
    }
    return password;
  }

  public synchronized boolean isAccepted() {
    return accepted;
  }

  public synchronized void setAccepted(final boolean accepted) {
    this.accepted = accepted;
  }

  public void visit(@NotNull final WritableSettings settings) {
    settings.setString("host", host);
    settings.setInteger("port", port);

    settings.setString("user", username);

    // password is still null here if getPassword was never called and nothing was read.
    cipherFactory.storeHolder(settings, "password", password);

    settings.setBoolean("accepted", accepted);
  }

  public void visit(@NotNull final ReadableSettings settings)
    throws SettingsException
  {
    // Each value falls back to the current one when its key is absent, except the password, which
    // is always replaced by whatever findHolder returns.
    host = settings.getString("host", host);
    port = settings.getInteger("port", port);
    username = settings.getString("user", username);
    password = cipherFactory.findHolder(settings, "password");
    accepted = settings.getBoolean("accepted", accepted);
  }

}
