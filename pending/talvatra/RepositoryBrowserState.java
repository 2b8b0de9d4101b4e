package talvatra;

/**
 * The tree of a repository browser as the views and loaders beside it see it.
 */
public interface RepositoryBrowserState {
	RootPathNode getRootNode();
}
