package talvatra;

import org.tmatesoft.svn.core.SVNException;

public final class DavHttpRepository extends ProxiedRepository {
  DavHttpRepository(PasswordHolderStore passwordStore) {
    super(passwordStore);
  }

  public DavHttpRepository(PasswordHolderStore passwordStore, String host, String path, Integer port, String userName) {
    super(passwordStore, host, path, port, userName);
  }

  @Override
  protected RepositoryUrl createRepository() throws SVNException {
    // Matches the HTTPS profile in every part except the scheme.
    return RepositoryUrl.create("http", getUserInfo(), getServer(), getPort(), getPath());
  }
}
