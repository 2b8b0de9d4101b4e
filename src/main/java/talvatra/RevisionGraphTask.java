/*
 * Command that builds a revision graph against a repository. It picks a base URL, resolves a
 * cached path from the layout of the requested URL, and delegates to
 * RevisionGraphBuildTask.buildGraph with the factory that later opens the view.
 */
package talvatra;

import java.util.Set;
import org.tmatesoft.svn.core.SVNException;

final class RevisionGraphTask implements Command {
	/**
	 * Shared with LogOperation; RevisionGraphCommand checks file states against both filters.
	 */
	public static final Set allPropertiesFilter;
	public static final Set defaultPropertiesFilter;

	static {
		allPropertiesFilter = LogOperation.allPropertiesFilter;
		defaultPropertiesFilter = LogOperation.defaultPropertiesFilter;
	}

	private final UrlRevision urlRevision;
	private final RepositoryUrl fallbackUrl;
	private final boolean includeMerges;
	private final RevisionGraphFactory panelFactory;
	private final DialogHost host;
	private final LogContext context;
	private final RepositoryLocation location;

	public RevisionGraphTask(UrlRevision urlRevision, RepositoryLocation location, RepositoryUrl fallbackUrl, boolean includeMerges, RevisionGraphFactory panelFactory, DialogHost host, LogContext context) {
		// urlRevision, location, panelFactory and host must be non-null; fallbackUrl and context
		// are not checked.
		if (urlRevision == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (location == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		if (panelFactory == null) {
			throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
		}
		if (host == null) {
			throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
		}
		this.urlRevision = urlRevision;
		this.location = location;
		this.fallbackUrl = fallbackUrl;
		this.includeMerges = includeMerges;
		this.panelFactory = panelFactory;
		this.host = host;
		this.context = context;
	}

	@Override
	public ResourceConsumer run(Repository repository, ProgressLog log, ApplyOptions options) throws SVNException {
		LOG.debug((new StringBuilder()).append("Revision graph for ").append(urlRevision).toString());
		Long revision = urlRevision.getRevision();
		// The working copy's parent URL is used only when one is found and it is an ancestor of
		// the requested URL; otherwise the fallback URL replaces it.
		RepositoryUrl m = WorkingCopy.getParentWcUrl(location.toFile(), repository);
		if (m == null || !m.isAncestorOf(urlRevision.getUrl())) {
			m = fallbackUrl;
		}
		RepositoryUrl m1 = urlRevision.getUrl();
		// The layout is looked up for the requested URL, and the cached path is resolved against
		// the chosen base URL.
		RepositoryUrl m2 = RevisionLogTask.resolveCachedPath(m, context.getRootNode().findLayout(m1, true));
		return RevisionGraphBuildTask.buildGraph(UrlRevision.create(m1, revision), fallbackUrl, m, m2, includeMerges, panelFactory, context, host, repository, log, options, context.getRevisionCache());
	}
}
