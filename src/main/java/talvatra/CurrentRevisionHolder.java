package talvatra;

/**
 * Holds the revision a view is on. It starts as null, and setCurrentRevision accepts null again.
 */
public final class CurrentRevisionHolder implements SelectionSource {
	private final LayoutProvider repository;
	private final LogWriterSource connector;

	private UrlRevision currentRevision;

	public CurrentRevisionHolder(ServiceContext3 context) {
		repository = context.getRepository();
		connector = context.getSession();
	}

	public UrlRevision getCurrentRevision() {
		return currentRevision;
	}

	/**
	 * Null until a current revision is set, or when there is no repository.
	 */
	public RepositoryUrl getUrl() {
		if (repository != null && currentRevision != null) {
			return repository.findParent(currentRevision.getUrl());
		}
		return null;
	}

	/**
	 * Without a repository this falls back to the shared RepositoryLabels instance instead of a
	 * layout-based provider.
	 */
	public RepositoryUrlFormatter getUrlFormatter() {
		if (repository == null) {
			return RepositoryLabels.INSTANCE;
		}

		// A new provider is built on every call from the layouts at that moment. Nothing is
		// cached.
		return new LayoutLabelProvider(repository.getTagBranchLayouts());
	}

	public LogLineSink getMessageWriter() {
		return connector.asWriter();
	}

	/**
	 * Null when there is no repository or no tag/branch layout matches the URL.
	 */
	public LayoutPaths lookupNode(RepositoryUrl url) {
		if (repository == null) {
			return null;
		}

		TagBranchLayout layout = repository.getTagBranchLayouts().findLayout(url, true);
		return layout != null ? layout.getMatcher() : null;
	}

	public void setCurrentRevision(UrlRevision currentRevision) {
		this.currentRevision = currentRevision;
	}
}
