package talvatra;

public interface SelectionSource {
	/**
	 * May throw InvalidPathException2; BrowserContext2 never does and returns null before a
	 * revision is set.
	 */
	UrlRevision getCurrentRevision() throws InvalidPathException2;

	RepositoryUrl getUrl();

	LabelProvider4 getLogProvider();

	LogLineSink getRepositoryInfo();

	LayoutPaths lookupNode(RepositoryUrl url);
}
