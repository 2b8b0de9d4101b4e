/*
 * An svnserve repository profile: it builds an svn URL from user info, server, port and path, and
 * carries auto-start settings that are saved only once something has created them.
 */
package talvatra;

import org.tmatesoft.svn.core.SVNException;
import org.jetbrains.annotations.NotNull;

public final class SvnServeProfile extends AuthenticatedRepository {
  private AutoStartSettings svnserveSettings;

  SvnServeProfile(PasswordHolderStore passwordStore) {
    super(passwordStore);
  }

  public SvnServeProfile(PasswordHolderStore passwordStore, String host, String path, Integer port, String userName) {
    super(passwordStore, host, path, port, userName);
  }

  @Override
  protected RepositoryUrl createRepository() throws SVNException {
    String user = getUserInfo();
    return RepositoryUrl.create("svn", user, getServer(), getPort(), getPath());
  }

  /**
   * Created on first request; until then no svnserveSettings node is written.
   */
  public AutoStartSettings getSvnserveSettings() {
    if(svnserveSettings == null)
      svnserveSettings = new AutoStartSettings();
    return svnserveSettings;
  }

  @Override
  public void visit(@NotNull WritableSettings writableSettings) {
    if(writableSettings == null)
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    super.visit(writableSettings);

    // Skipped while null, so a profile that never requested the settings saves no such node.
    if(svnserveSettings != null)
      writableSettings.setNode("svnserveSettings", svnserveSettings);
  }

  @Override
  public void visit(@NotNull ReadableSettings readableSettings) throws SettingsException {
    if(readableSettings == null)
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    super.visit(readableSettings);

    // Keeps the current value when the node is missing, so an absent node leaves the settings
    // null.
    svnserveSettings = (AutoStartSettings)readableSettings.getNode("svnserveSettings", svnserveSettings);
  }
}
