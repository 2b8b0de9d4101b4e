/*
 * Wraps a status visitor so that each versioned or external entry status is also stored in a
 * shared map before the event is forwarded to the delegate. The map key is the entry's path
 * resolved against the root given at construction. A later event for the same path replaces the
 * stored value, so the map holds the last status seen per path. Report and plain-path events are
 * forwarded without being recorded.
 */
package talvatra;

import java.util.Map;

class StatusRecorder implements com.miratra.svn.status.StatusVisitor
{
  private final RepoPath root;
  private final Map recorded;
  private final com.miratra.svn.status.StatusVisitor delegate;

  public StatusRecorder(final RepoPath root, final Map recorded, final com.miratra.svn.status.StatusVisitor delegate)
  {
    if (root == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (recorded == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    if (delegate == null) {
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    }
    this.root = root;
    this.recorded = recorded;
    this.delegate = delegate;
  }

  public void visit(final com.miratra.svn.status.VersionedEntryStatus entryStatus)
  {
    final RepoPath path = RepoPath.resolve(root, entryStatus.getRepoPath());
    // Versioned entries are built with no earlier external status.
    final WorkingCopyStatus status = WorkingCopyStatus.fromStatus(entryStatus, null);

    recorded.put(path, status);

    delegate.visit(entryStatus);
  }

  public void visit(final com.miratra.svn.status.ExternalEntryStatus externalEntryStatus)
  {
    final RepoPath path = RepoPath.resolve(root, externalEntryStatus.getRepoPath());
    // The earlier value is read before the put below replaces it, so its external status carries
    // into the new one; the raw map is assumed to hold only WorkingCopyStatus values.
    final WorkingCopyStatus previous = (WorkingCopyStatus)recorded.get(path);
    final WorkingCopyStatus status = WorkingCopyStatus.fromStatus(externalEntryStatus, previous != null ? previous.getExternalStatus() : null);

    recorded.put(path, status);

    delegate.visit(externalEntryStatus);
  }

  public void visit(final com.miratra.svn.status.StatusReport statusReport)
  {
    delegate.visit(statusReport);
  }

  public void visit(final RepoPath repoPath)
  {
    delegate.visit(repoPath);
  }
}
