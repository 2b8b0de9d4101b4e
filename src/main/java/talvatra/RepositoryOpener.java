/*
 * Opens an SVNRepository for a URL; RepoQueries always passes checkType false.
 */
package talvatra;

import org.tmatesoft.svn.core.io.SVNRepository;

public interface RepositoryOpener {
  public SVNRepository openRepository(RepositoryUrl url, boolean checkType);
}
