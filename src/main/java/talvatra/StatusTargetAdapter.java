/*
 * Keeps the session and root path of one scan; scan hands it to the client's status options as the
 * scan listener.
 */
package talvatra;

class StatusTargetAdapter implements com.miratra.svn.status.StatusScanListener
{
  private final RepoPath root;
  private final RepositorySession session;

  public StatusTargetAdapter(final RepositorySession session, final RepoPath root)
  {
    this.root = root;
    this.session = session;
  }
}
