package talvatra;

public interface SelectionSource {
	/**
	 * May throw InvalidFieldException; CurrentRevisionHolder never does and returns null before a
	 * revision is set.
	 */
	UrlRevision getCurrentRevision() throws InvalidFieldException;

	RepositoryUrl getUrl();

	RepositoryUrlFormatter getUrlFormatter();

	LogLineSink getMessageWriter();

	LayoutPaths lookupNode(RepositoryUrl url);
}
