/*
 * Basic authentication manager with the given, possibly null, credentials. Its connect and read
 * timeouts both come from SvnserveProcessManager.timeoutMillis, whatever the repository.
 */
package talvatra;

import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.auth.BasicAuthenticationManager;
import org.tmatesoft.svn.core.io.SVNRepository;

final class SvnserveAuthenticationManager extends BasicAuthenticationManager {
  SvnserveAuthenticationManager(@Nullable final String userName, @Nullable final String password) {
    super(userName, password);
  }

  public int getReadTimeout(final SVNRepository repos) {
    return SvnserveProcessManager.timeoutMillis;
  }

  public int getConnectTimeout(final SVNRepository repos) {
    return SvnserveProcessManager.timeoutMillis;
  }
}
