/*
 * Top of the path tree, created only through create with a non-null root and listener. It has no
 * parent, uses the root path and starts expanded, and its getRepositoryRoot ends the lookup that
 * every descendant's URL goes through. setRepositoryRoot and setRootUrl change state without
 * notifying the listener.
 */
package talvatra;

/**
 * Root node of the path tree; holds the repository root and notifies
 * the listener when the head revision or the label changes.
 */
public final class RootPathNode extends PathNode {
  public static RootPathNode create(final RepositoryUrl repositoryRoot, final ChangeListener listener) {
    return new RootPathNode(repositoryRoot, listener);
  }

  // Fields =================================================================

  private final ChangeListener listener;
  private RepositoryUrl repositoryRoot;
  /**
   * Kept apart from repositoryRoot; nothing in this class derives one from the other.
   */
  private RepositoryUrl rootUrl;
  /**
   * null until setHeadRevision is called.
   */
  private Long headRevision;
  private String label;

  // Setup ==================================================================

  private RootPathNode(final RepositoryUrl repositoryRoot, final ChangeListener listener) {
    super(null, RepoPath.ROOT);

    if (repositoryRoot == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (listener == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }

    this.setExpanded(true);
    this.repositoryRoot = repositoryRoot;
    this.listener = listener;
  }

    @Override
    public RepositoryUrl getRepositoryRoot() {
		return this.repositoryRoot;
	}

  public void setRepositoryRoot(final RepositoryUrl repositoryRoot) {
    // Changing the root changes the URL that every descendant's resolvePath returns, because each
    // call looks the root up again.
    this.repositoryRoot = repositoryRoot;
  }

  // Business Methods =======================================================

  public Long getHeadRevision() {
    return this.headRevision;
  }

  public void setHeadRevision(final Long headRevision) {
    this.headRevision = headRevision;
    this.listener.notifyChanged();
  }

  public String getLabel() {
    return this.label;
  }

  public void setLabel(final String label) {
    this.label = label;
    this.listener.notifyChanged();
  }

  public RepositoryUrl getRootUrl() {
    return this.rootUrl;
  }

  public void setRootUrl(final RepositoryUrl rootUrl) {
		this.rootUrl = rootUrl;
	}
}
