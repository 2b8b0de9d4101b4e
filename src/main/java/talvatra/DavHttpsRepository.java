package talvatra;

import org.tmatesoft.svn.core.SVNException;
import org.jetbrains.annotations.NotNull;

public final class DavHttpsRepository extends ProxiedRepository {
  private SslClientCertificate connector;

  DavHttpsRepository(PasswordHolderStore passwordStore) {
    super(passwordStore);
  }

  public DavHttpsRepository(PasswordHolderStore passwordStore, String host, String path, Integer port, String userName) {
    super(passwordStore, host, path, port, userName);
  }

  @Override
  protected RepositoryUrl createRepository() throws SVNException {
    // Same parts as the HTTP profile, with the https scheme.
    return RepositoryUrl.create("https", getUserInfo(), getServer(), getPort(), getPath());
  }

  /**
   * Created on first access; until then nothing is written for it on save.
   */
  @NotNull
  public synchronized SslClientCertificate getConnector() {
    // Synchronized so that two first calls at the same time still create only one instance.
    if (connector == null)
      connector = new SslClientCertificate(getStore());
    return connector;
  }

  @Override
  public void visit(@NotNull WritableSettings writableSettings) {
    super.visit(writableSettings);
    if (connector != null)
      writableSettings.setNode("connector", connector);
  }

  @Override
  public void visit(@NotNull ReadableSettings readableSettings) throws SettingsException {
    super.visit(readableSettings);
    connector = (SslClientCertificate)readableSettings.getNode("connector", connector);
  }
}
