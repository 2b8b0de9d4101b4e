/*
 * Builds the revision log of a source URL, optionally adds entries from a tags location, then
 * notifies the listener and starts an update on the log cache sink. doRun gathers entries into one
 * map keyed by revision, first through a path-following collector. When tags paths are set and
 * that location is cached, the lowest collected revision bounds a second collection over the tags
 * location, and that collector writes into the same map. Progress is split into two parts when
 * tags are collected; otherwise the main log gets all of it.
 */
package talvatra;

import lombok.SneakyThrows;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.wc.SVNRevision;

final class RevisionLogOperation extends SvnTask
{
	private static final Logger3 LOG4 = LoggerFactory3.create("talvatra.log.revisionchooser");

	final UrlRevision source;
	final LogCacheSink operationFactory;
	private final LayoutPaths tagsSource;
	private final RepositoryUrl rootLocation; // may be null
	private final LogCacheStore cache;
	private final LogBrowserCallback listener; // may be null
	private final boolean includeChanges;
	private final Long endRevision;

	public RevisionLogOperation(@NotNull final UrlRevision source, @Nullable final RepositoryUrl rootLocation,
							    @Nullable final Long endRevision, final boolean includeChanges, @NotNull final SessionRepositoryProvider repositoryProvider,
							    @NotNull final DialogHost dialogHost, @NotNull final LogCacheSink factory,
							    final LayoutPaths tagsSource, final LogCacheStore cache,
							    final LogBrowserCallback listener)
	{
		super(repositoryProvider, dialogHost);

		this.endRevision = endRevision;
		this.source = source;
		this.rootLocation = rootLocation;
		operationFactory = factory;
		this.tagsSource = tagsSource;
		this.cache = cache;
		this.listener = listener;
		this.includeChanges = includeChanges;
	}

	@Nullable
	@SneakyThrows
	protected ResourceConsumer doRun(final Repository repository, final ProgressLog progress, final ApplyOptions applyOptions)
	{
		final RepositoryUrl sourceUrl = source.getUrl();
		progress.report(UiStrings2.appendSpaceEllipsis("Creating log for '" + sourceUrl + "'"));

		final RepositoryCache repositoryCache = cache.getRepositoryCache(sourceUrl, rootLocation, repository, getErrorHandler(), true, true, true);
		// Without a revision on the source the log starts at HEAD, and without an end revision the
		// end equals the start, so a source at 500 with no end gives 500 to 500.
		final RevisionSpec startRevision = source.getRevision() != null ? RevisionSpec.fromNumber(source.getRevision().longValue()) : RevisionSpec.HEAD;
		final RevisionSpec endRevisionSpec = this.endRevision != null ? RevisionSpec.fromNumber(this.endRevision.longValue()) : startRevision;
		final RevisionSpec zeroRevision = RevisionSpec.fromNumber(0);
		final RepositoryUrl sourceRootUrl;

		sourceRootUrl = repositoryCache.resolve(sourceUrl, repository);

		// With tags the main log gets the first of two progress parts and the tags log the second;
		// without tags, tagsLog stays null and is never used.
		final ProgressLog outerLog = tagsSource != null ? RevisionRangeFactory.subProgress(progress, 0, 2) : progress;
		final ProgressLog tagsLog = tagsSource != null ? RevisionRangeFactory.subProgress(progress, 1, 2) : null;
		final Map entriesByRevision = new HashMap();

		repositoryCache.collectLog(sourceUrl.toUrl(), null, startRevision.getRevision(), endRevisionSpec.getRevision(),
								   zeroRevision.getRevision(), includeChanges, true, false, new PathFollowingLogCollector(this, sourceUrl, sourceRootUrl, entriesByRevision), false, false, repository, outerLog, null, applyOptions);

		// get tags log (if any)
		if (tagsSource != null)
		{
			// Requires the source URL to lie under the layout root before the tags location of
			// that layout is read.
			Diagnostics.check(tagsSource.getRoot().isAncestorOf(sourceUrl));

			final RepositoryUrl tagsLocation = tagsSource.getTags();
			// An uncached tags location is skipped with a warning, leaving only the main entries
			// in the map.
			if (!cache.isCached(tagsLocation.toUrl()))
			{
				RevisionLogOperation.LOG4.warn("Location '" + tagsLocation + "' is not cached, skipping tags!");
			}
			else
			{
				final Long lowestRevision;
				// The smallest revision key already collected is passed as the limit revision of
				// the tags log, whose start and end are both HEAD; with no main entries there is
				// no limit and the tags log is skipped.
				if (entriesByRevision.size() > 0)
				{
					lowestRevision = (Long) Collections.min(entriesByRevision.keySet());
				}
				else
				{
					lowestRevision = null;
				}

				if (lowestRevision != null)
				{
					final RepositoryCache tagsCache = cache.getRepositoryCache(sourceUrl, rootLocation, repository, getErrorHandler(), true, true, true);
					tagsCache.collectLog(tagsLocation.toUrl(), null, SVNRevision.HEAD, SVNRevision.HEAD, SVNRevision.create(lowestRevision.longValue()), false, true, false, new TagLogCollector(sourceRootUrl, tagsLocation, sourceUrl, entriesByRevision), false, false,
										 repository, tagsLog, null, applyOptions);
				}
			}
		}

		final List entries = new ArrayList(entriesByRevision.values());
		Collections.sort(entries, new AnchorRevisionComparator());

		if (listener != null)
		{
			listener.onLocationSelected(source);
		}

		// The second argument is true when changed paths were not requested.
		return operationFactory.beginUpdate(source, !includeChanges);
	}
}
