package talvatra;

/**
 * The tree of a repository browser as the views and loaders beside it see it.
 */
public interface RepositoryBrowserState {
	/**
	 * The node the browser's tree is built from.
	 */
	RootPathNode getRootNode();

	/**
	 * The path of the selected directory, or null when none is selected.
	 */
	RepoPath getDirectory();
}
