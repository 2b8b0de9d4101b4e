/*
 * Translates externals URLs for the editor relative to one directory. getExternals lists
 * equivalent spellings of a URL, and resolveUrl expands a URL to its absolute form. Both need the
 * repository root given at construction and the directory's own URL. When either is missing they
 * log a warning and fall back, to an empty list or to the unchanged input.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;

final class ExternalsUrlProvider implements ExternalDefinitionResolver {
	private final static Logger3 log = LoggerFactory3.getLogger("talvatra.externals.relativeUrlProvider");

	private final @NotNull DirectoryNodeStatus location;
	private final @Nullable RepositoryUrl repositoryRoot;

	public ExternalsUrlProvider(@NotNull DirectoryNodeStatus location, @Nullable RepositoryUrl repositoryRoot) {
		this.location = location;
		this.repositoryRoot = repositoryRoot;
	}

	public List getExternals(@NotNull String url) {
		if (repositoryRoot == null) {
			log.warn("no repository root found for " + location);
			return Collections.emptyList();
		}

		final RepositoryUrl ownerUrl = location.getUrl();
		if (ownerUrl == null) {
			log.warn("no owner url found for " + location);
			return Collections.emptyList();
		}

		// When the input carries a peg revision, '@' plus that revision is appended to every
		// alternative. Otherwise the list from getRelativeUrls is returned as is.
		final PegRevision revision = PegRevision.parseRevision(url);
		final String suffix = revision != null ? revision.toString() : null;

		final List result = ExternalsUtil.getRelativeUrls(url, repositoryRoot.toUrl(), ownerUrl.toUrl());
		if (suffix == null) {
			return result;
		}

		final List pegUrls = new ArrayList();
		for (Iterator iterator = result.iterator(); iterator.hasNext();) {
			final String s = (String)iterator.next();
			pegUrls.add(s + "@" + suffix);
		}

		return pegUrls;
	}

	public String resolveUrl(@NotNull String url) {
		if (repositoryRoot == null) {
			log.warn("no repository root found for " + location);
			return url;
		}

		final RepositoryUrl ownerUrl = location.getUrl();
		if (ownerUrl == null) {
			log.warn("no owner url found for " + location);
			return url;
		}

		SVNURL resolvedUrl = null;
		try {
			// A URL that fails to resolve is returned unchanged, and the error is not reported.
			resolvedUrl = ExternalsUtil.resolveUrl(url, repositoryRoot.toUrl(), ownerUrl.toUrl());
		} catch (SVNException e) {
		}
		return resolvedUrl != null ? resolvedUrl.toString() : url;
	}
}
