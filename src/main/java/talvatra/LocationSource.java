/*
 * Supplies the log browser with the current revision, its URL, a formatter, a message writer and
 * tag/branch layout paths. These are read from a path chooser and an optional layout provider.
 */
package talvatra;

/**
 * Fetches current values from the location view.
 */
final class LocationSource implements SelectionSource {

	final LocalPathChooser repository;
	final LayoutProvider location;
	final RepositoryUrlFormatter pathFormatter;
	final LogWriterSource context;

	LocationSource(LocalPathChooser repository, LayoutProvider location, RepositoryUrlFormatter pathFormatter, LogWriterSource context) {
		this.repository = repository;
		this.location = location;
		this.pathFormatter = pathFormatter;
		this.context = context;
	}

	public UrlRevision getCurrentRevision() {
		try {
			// An invalid chooser field returns null instead of throwing. The browser reports null
			// as no location selected.
			return repository.resolveTargetOrFail(false);
		} catch (InvalidFieldException g) {
			return null;
		}
	}

	public RepositoryUrl getUrl() {
		RepositoryUrl url = null;
		UrlRevision node = getCurrentRevision();
		// The URL is null when there is no layout provider or no current revision.
		if (location != null && node != null) {
			url = location.findParent(node.getUrl());
		}
		return url;
	}

	public RepositoryUrlFormatter getUrlFormatter() {
		return pathFormatter;
	}

	public LogLineSink getMessageWriter() {
		return context.asWriter();
	}

	public LayoutPaths lookupNode(RepositoryUrl url) {
		final LayoutPaths mapping;

		// Returns null when there is no layout provider or no layout matches the URL.
		final TagBranchLayout pb = location != null ? location.getTagBranchLayouts().findLayout(
				url, true) : null;
		mapping = pb != null ? pb.getMatcher() : null;

		return mapping;
	}
}
