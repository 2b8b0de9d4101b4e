/*
 * An svn+ssh repository profile holding an SSH authentication entry, a separate SVN user name and
 * a flag for putting the SSH login name into the URL. The visit methods save and restore these
 * three after the base class fields. createRepository builds the URL from server, port and path,
 * taking the user part from the connector only when the flag is set.
 */
package talvatra;

import org.tmatesoft.svn.core.SVNException;
import org.jetbrains.annotations.NotNull;

public final class SvnSshProfile extends SvnLocation {
  private SshAuthenticationEntry connector;
  private String userName;
  /**
   * When true, createRepository reads the login name from the connector, creating the connector if
   * it does not exist yet.
   */
  private boolean addSshUsernameToUrl;

  SvnSshProfile(PasswordHolderStore passwordStore) {
    super(passwordStore);
  }

  public SvnSshProfile(PasswordHolderStore passwordStore, String host, String path, Integer port, boolean appendSshUsernameToURL) {
    super(passwordStore, host, path, port);
    addSshUsernameToUrl = appendSshUsernameToURL;
  }

  @Override
  protected RepositoryUrl createRepository() throws SVNException {
    // With the flag off, null is passed as the user.
    String user = addSshUsernameToUrl ? getConnector().getLoginName() : null;
    return RepositoryUrl.create("svn+ssh", user, getServer(), getPort(), getPath());
  }

  /**
   * Created lazily from the shared store; synchronized so concurrent callers get the same
   * instance.
   */
  public synchronized SshAuthenticationEntry getConnector() {
    if (connector == null)
      connector = new SshAuthenticationEntry(getStore());
    return connector;
  }

  public synchronized String getUserName() {
    return userName;
  }

  public synchronized void setUserName(String userName) {
    this.userName = userName;
  }

  public synchronized boolean isAddSshUsernameToUrl() {
    return addSshUsernameToUrl;
  }

  @Override
  public void visit(@NotNull WritableSettings writableSettings) {
    if(writableSettings == null)
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    super.visit(writableSettings);
    // Written as it stands, so it may be null when getConnector was never called.
    writableSettings.setNode("connector", connector);
    writableSettings.setString("svnUserName", userName);
    writableSettings.setBoolean("addSshUsernameToURL", addSshUsernameToUrl);
  }
  
  @Override
  public void visit(@NotNull ReadableSettings readableSettings) throws SettingsException {
    if(readableSettings == null)
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    super.visit(readableSettings);

    // Each of these reads keeps the current value as the default when its key is missing.
    connector = (SshAuthenticationEntry)readableSettings.getNode("connector", connector);
    userName = readableSettings.getString("svnUserName", userName);
    addSshUsernameToUrl = readableSettings.getBoolean("addSshUsernameToURL", addSshUsernameToUrl);
  }
}
