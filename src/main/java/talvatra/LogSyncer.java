/*
 * Syncs new revisions into the cache in two phases. First, acting as a ThrottledLogHandler fed by
 * a log run, it puts each top-level entry into a spool store and asks the merge info handler for
 * that revision's merge info, reporting progress from 0 to 0.8. Then fillCache reads the spool
 * back in revision order and appends the entries, with their merge info, to the revision log in
 * batches of 100, reporting progress from 0.8 to 1. While writing, it marks the cache as indexed
 * and records once whether revision dates ever go backwards.
 */
package talvatra;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import lombok.SneakyThrows;

import org.tmatesoft.svn.core.SVNErrorMessage;
import org.tmatesoft.svn.core.SVNException;

class LogSyncer extends ThrottledLogHandler {

	private final SpoolStore source;
	private final MergeInfoHandler sink;
	private final RevisionLog lookup;
	private final CacheProperties control;
	private final ProgressScaler subProgress;
	private final List pending;

	/**
	 * Entries written by this syncer so far; zero means the next pending entry is the first one.
	 */
	private int writtenCount;
	/**
	 * Newest revision time seen, in milliseconds; 0 means it has not yet been looked up in the
	 * revision log.
	 */
	private long lastDate = 0;
	private CachedLogEntry lastRevision;

	public LogSyncer(SpoolStore source, ProgressListener listener, long startRevision, long currentRevision, MergeInfoHandler sink, RevisionLog lookup, CacheProperties control, CacheLogger logger) {
		super(listener != null ? new ProgressScaler(listener, 0d, 0.8d) : null, startRevision, currentRevision, ProgressPhase.SPOOLING, logger.getLogger("writing.handle"));
		this.source = source;
		this.sink = sink;
		this.lookup = lookup;
		this.control = control;
		this.subProgress = listener != null ? new ProgressScaler(listener, 0.8d, 1d) : null;
		this.pending = new ArrayList();
	}

	// Implementation of the ThrottledLogHandler interface

	@SneakyThrows
	protected void handleEntry(CachedLogEntry entry, int depth) {
		try {
			if (depth > 0) {
				// Only top-level revisions are stored.
			} else {
				source.addRevision(entry);
				sink.requestMergeInfo(entry);
			}
		} catch (IOException e) {
			// handleEntry declares no checked exceptions, so the IOException is wrapped and
			// @SneakyThrows lets the SVNException through.
			throw new SVNException(SVNErrorMessage.create(CacheErrorCode.CACHE_ERROR, e.getMessage()), e);
		}
	}

	protected void endLevel(int depth) {
	}

	/** Copies all revisions from the spool file into the cache. */
	public void fillCache() throws IOException {
		if (source.isEmpty()) return;

		long cacheTop = source.getBottom();
		if (cacheTop < 0) throw new AssertionFailure(cacheTop + " " + source.getTop());

		// Starts after the newest revision already in the revision log, so spooled revisions that
		// are already cached are skipped; for example, a spool bottom of 10 and a last cached
		// revision of 15 give 16.
		cacheTop = Math.max(cacheTop, lookup.getLastRevision() + 1);
		RevisionWriter writer = lookup.getWriter();
		long spoolTop = source.getTop();
		for (long revision = cacheTop; revision <= spoolTop; revision++) {
			if (subProgress != null) {
				subProgress.reportProgress(revision, (double) (revision - cacheTop) / (double) (spoolTop - cacheTop), ProgressPhase.WRITING);
			}
			CachedLogEntry revisionLog = source.getRevision(revision);
			// Revisions missing from the spool are skipped.
			if (revisionLog != null) {
				addPending(revisionLog, source.getMergeInfo(revision));
			}
			// Flush every 100 revisions.
			if (pending.size() >= 100) flushPending(writer, revision);
		}

		flushPending(writer, spoolTop);
	}

	// Helpers

	private void addPending(CachedLogEntry revisionLog, MergeInfoPair mergeInfo) throws IOException {
		Diagnostics.checkNotNull(revisionLog);

		// Set on the first entry of each syncer; the flag is written to the control file, so it
		// lasts beyond this run.
		if (writtenCount == 0) control.setHasBeenIndexed(true);

		// When the lookup finds no dated revision it returns 0, and the search runs again on the
		// next entry.
		if (lastDate == 0) lastDate = findLastRevisionDate(lookup);
		if (lastRevision != null) {
			Diagnostics.check(lastRevision.getRevision() < revisionLog.getRevision(), "Expected incresing revisions.");
		}
		lastRevision = revisionLog;

		pending.add(new PendingRevision(revisionLog, mergeInfo));
	}

	private static long findLastRevisionDate(RevisionLog lookup) throws IOException {
		long lastRevision = lookup.getLastRevision();
		for (long revision = lastRevision; revision >= 0; revision--) {
			long date = lookup.getRevisionTime(revision);
			if (date != -1) return date;
		}
		return 0;
	}

	private void flushPending(RevisionWriter writer, long revision) throws IOException {
		if (pending.isEmpty()) return;

		for (Iterator itPending = pending.iterator(); itPending.hasNext();) {
			PendingRevision pendingRevision = (PendingRevision) itPending.next();
			// Checked only while the flag is unset. The first date lower than the newest one seen
			// stores the flag as true, and later entries skip the check. For example, with
			// lastDate 1000, a date of 1200 raises it to 1200, and a following 1100 sets the flag.
			if (control.hasNonMonotonicRevisionDates() == null && pendingRevision.getRevision().getDate() != null) {
				long time = pendingRevision.getRevision().getDate().getTime();
				if (time < lastDate) {
					control.setHasNonMonotonicRevisionDates(true);
				} else {
					lastDate = time;
				}
			}
		}

		writer.write(pending);
		writtenCount += pending.size();
		pending.clear();
		// Runs after the write, so if the write throws, nothing is removed from the spool; the
		// last revision scanned is passed on.
		source.removeRevision(revision);
	}

}
