package talvatra;

/**
 * Source of a repository URL that tells its listeners when the URL changes.
 */
public interface RevisionSource {
	/**
	 * The listeners added below are told when this value changes.
	 */
	RepositoryUrl getUrl();

	void addListener(ChangeListener2 listener);
}
