package talvatra;

/**
 * Fixed wrapper that exposes a single repository URL.
 */
public class FixedUrlSupplier implements UrlSupplier {
	private final RepositoryUrl url;

	public FixedUrlSupplier(RepositoryUrl url) {
		this.url = url;
	}

	/**
	 * Always the URL given to the constructor.
	 */
	public RepositoryUrl getUrl() {
		return this.url;
	}
}
