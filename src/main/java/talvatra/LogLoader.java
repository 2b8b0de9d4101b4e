package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNCancelException;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.wc.SVNRevision;

/**
 * Fetches the log of the anchors' root from a peg revision down to a resolved revision, through
 * the revision cache, and adds the revisions not shown yet to the model, newest first.
 */
final class LogLoader implements LogQuery {
	private static final Logger3 LOG = LoggerFactory3.getLogger("talvatra.log.loader");

	private final LogAnchors anchors;
	private final ProviderHolder providerHolder;
	private final CacheMode mode;
	private final LogCacheStore cacheStore;
	private final LogModel model;

	public LogLoader(@NotNull LogAnchors anchors, @NotNull ProviderHolder providerHolder, @NotNull CacheMode mode, @NotNull LogCacheStore cacheStore, @NotNull LogModel model) {
		this.anchors = anchors;
		this.providerHolder = providerHolder;
		this.mode = mode;
		this.cacheStore = cacheStore;
		this.model = model;
	}

	public void fetch(long pegRevision, RevisionResolver endRevision, ProgressLog progress, final ApplyOptions options, DialogHost host, List nodes) {
		final RepositoryUrl url = anchors.getRoot().getUrl();
		// Taken before the try block, so finally closes it on every path, including the early
		// return.
		final Repository session = providerHolder.getProvider().getSessionRepository();
		try {
			// Cache-only mode reads what the cache holds without connecting to the repository.
			final RepositoryCache cache = cacheStore.openCache(url, anchors.getAnchor(), session, host, false, true, mode != CacheMode.CACHE_AS_IS);
			final RepositoryUrl rootPath = cache.resolveUrl(url, session);
			final RevisionSpec end = endRevision.resolve(rootPath, cache, session, LogActionTexts.getLogName(), host);
			// Without an end revision nothing is fetched and the model stays as it was.
			if (end == null) {
				return;
			}

			final List entries = new ArrayList();
			final LogEntryBuilder handler = new LogEntryBuilder(rootPath) {
				protected void publish(List pending) throws SVNCancelException {
					if (options.isCancelled()) {
						throw new SVNCancelException();
					}
					// A single pending entry is a revision of the log itself, not a merged one.
					if (pending.size() == 1) {
						entries.add(pending.get(0));
					}
				}
			};

			final SVNRevision peg = SVNRevision.create(pegRevision);
			// The lock is held only for the fetch and is released in finally, even on cancel or
			// failure.
			model.lock();
			try {
				cache.fetchLog(url.toUrl(), null, peg, peg, end.getRevision(), model.isStopForCopied(), true, false, handler, false, false, session, progress, null, options);
			}
			finally {
				model.unlock();
			}

			// A null selection keeps the current one as long as its node is still in the merged
			// list.
			model.loadEntries(merge(nodes, LogNodeBuilder.buildNodes(entries, anchors)), null);
		}
		catch (SVNCancelException e) {
			/* ignore */
		}
		catch (SVNException e) {
			CommandErrorHandler.handleSvnException(e, host, LOG);
		}
		finally {
			session.close();
		}
	}

	/**
	 * The shown nodes with those of revisions not shown yet, newest first.
	 */
	private static List merge(List shown, List loaded) {
		final Set revisions = new HashSet();
		// Loaded nodes go in first, so for a revision present in both lists the loaded node
		// replaces the shown one.
		final List result = new ArrayList(loaded);
		for (Iterator it = loaded.iterator(); it.hasNext(); ) {
			revisions.add(new Long(((LogNode)it.next()).getEntry().getRevision()));
		}
		for (Iterator it = shown.iterator(); it.hasNext(); ) {
			final LogNode node = (LogNode)it.next();
			if (revisions.add(new Long(node.getEntry().getRevision()))) {
				result.add(node);
			}
		}
		Collections.sort(result, new Comparator() {
			public int compare(Object o1, Object o2) {
				// The arguments are swapped to sort descending, newest revision first.
				return CompareUtils.compareLongs(((LogNode)o2).getEntry().getRevision(), ((LogNode)o1).getEntry().getRevision());
			}
		});
		return result;
	}
}
