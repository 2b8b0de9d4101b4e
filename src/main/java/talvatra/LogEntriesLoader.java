/*
 * Reads log entries for a root URL through a repository cache, merges them with entries already
 * shown, and hands the sorted list to the tree model on the SWT thread. load acquires a repository
 * and pauses model updates. It then resolves the requested revision, fetches the log between
 * baseRevision and that revision, and publishes the merged list. The finally block resumes updates
 * and releases the repository on every exit. publish wraps the list in an EntriesUpdater run on
 * the SWT thread, which builds nodes and sets the model contents.
 */
package talvatra;

import org.tmatesoft.svn.core.SVNException;

import lombok.SneakyThrows;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.tmatesoft.svn.core.wc.SVNRevision;

import com.miratra.app.gui.SwtThreads;

/**
 * Loads log entries and publishes them in the SWT thread.
 */
final class LogEntriesLoader {

	private final ProviderHolder session;
	private final CacheMode sortOrder;
	private final LogCacheStore filter;
	
	final LogAnchors location;
	final LogEntryTreeModel progressMonitor;
	
	public LogEntriesLoader(LogAnchors location, ProviderHolder session, CacheMode ordering, LogCacheStore filter,
			LogEntryTreeModel progressMonitor) {
		if (location == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (session == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		if (ordering == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}
		if (progressMonitor == null) {
			throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
		}
		this.location = location;
		this.session = session;
		sortOrder = ordering;
		this.filter = filter;
		this.progressMonitor = progressMonitor;
	}

	/**
	 * Lombok's SneakyThrows lets checked exceptions from these calls leave the method without
	 * being declared.
	 */
	@SneakyThrows
	public void load(long baseRevision, RevisionResolver resolver, ProgressLog monitor, ApplyOptions readOnlyConnection,
			DialogHost host, List oldEntries) throws SVNException {
		Repository repository = session.getProvider().acquire();

		// Updates stay paused until the finally block, which runs on the early returns below as
		// well.
		progressMonitor.pauseUpdates();
		try {
			readOnlyConnection.setActive(true);
			LogCacheStore filter = this.filter;
			// CACHE_UPDATE is replaced by CACHE_AS_IS for this fetch; every other mode is used
			// unchanged.
			CacheMode order = sortOrder == CacheMode.CACHE_UPDATE ? CacheMode.CACHE_AS_IS : sortOrder;
			RepositoryCache cache = RevisionLogTask.fetchCached(
					location.getRoot().getUrl(),
					location.getAnchor(),
					filter, order, repository, host, monitor, readOnlyConnection);

			RepositoryUrl nodeLabel = cache.getBaseUrl(location.getRoot().getUrl(), repository);

			RevisionSpec newerRevisionResult = resolver.resolve(location.getRoot().getUrl(), cache, repository, LogMessages.logName(),
					host);
			// If the resolver finds no revision, the model receives an empty list.
			if (newerRevisionResult == null) {
				publish(Collections.emptyList());
				return;
			}

			long requestedRevision = newerRevisionResult.getRevision().getNumber();
			long newestBaseRevision = cache.getHeadRevision(location.getRoot().getUrl(), repository);
			// The fetch is skipped only when both revisions are above the head. For example, base
			// 120 and requested 130 with head 100 gives min 120 > 100, so an empty list is
			// published. Base 90 with the same head goes on to fetch.
			if (Math.min(baseRevision, requestedRevision) > newestBaseRevision) {
				publish(Collections.emptyList());
				return;
			}

			LogEntryList entries = new LogEntryList(nodeLabel);
			monitor.setMessage(UiStrings2.appendEllipsis("Retrieving revision"));
			SVNRevision baseRev = SVNRevision.create(baseRevision);
			cache.fetchLog(
					location.getRoot().getUrl().toUrl(),
					null,
					SVNRevision.create(location.getRoot().getRevision()),
					baseRev,
					newerRevisionResult.getRevision(),
					false,
					true,
					progressMonitor.getExpanded(), 
					entries,
					false, 
					false, 
					repository, 
					monitor,
					null, 
					readOnlyConnection);
			
			// Entries are keyed by revision number, and old entries go in first. A freshly fetched
			// entry therefore replaces an old one with the same number, and revisions are never
			// listed twice.
			Map params = new HashMap(); // (Long => RevisionProperties)
			for (Iterator it = oldEntries.iterator(); it.hasNext();) {
				LogNode node = (LogNode)it.next();
				params.put(new Long(node.getEntry().getRevision()), node.getEntry());
			}
			List copiedRevisions = entries.getEntries();
			for (Iterator it = copiedRevisions.iterator(); it.hasNext();) {
				RevisionProperties info = (RevisionProperties)it.next();
				params.put(new Long(info.getRevision()), info);
			}
			ArrayList pieces = new ArrayList(params.values()); // (RevisionProperties)
			// The map's values come back in no fixed order, so the merged entries are sorted with
			// LogEntryComparator before publishing.
			Collections.sort(pieces, new LogEntryComparator(true));
			publish(pieces);
		}
		finally {
			progressMonitor.resumeUpdates();
			repository.release();
		}
	}

	private void publish(List entries) {
		EntriesUpdater command = new EntriesUpdater(this, entries);
		SwtThreads.runInSwtThread(command);
	}
}
