package talvatra;

/**
 * Anything that can report a repository URL.
 */
public interface UrlSupplier {
	RepositoryUrl getUrl();
}
