package talvatra;

/**
 * What a repository browser shows: the root of its tree of repository paths, the selection in it
 * and whether hidden entries are shown.
 */
public interface RepositoryBrowserState {
  RootPathNode getRootNode();

  RootPathNode getSelectedNode();

  /**
   * The selected directory, or null when none is selected.
   */
  RepoPath getDirectory();

  boolean isAvailable();

  boolean isHiddenShown();
}
