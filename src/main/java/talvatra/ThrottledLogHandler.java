/*
 * Base for sinks that take a stream of log entries in which an entry with children opens a nested
 * level, which an empty marker entry later closes. It tracks the nesting depth and passes each
 * real entry, with its depth, to handleEntry. It can sleep every few entries to slow a refresh,
 * and it reports progress for top-level entries. Entries must arrive in stream order, because the
 * depth is kept between calls.
 */
package talvatra;

import lombok.SneakyThrows;

import org.tmatesoft.svn.core.SVNErrorMessage;
import org.tmatesoft.svn.core.SVNException;

abstract class ThrottledLogHandler implements LogEntrySink {

	// Properties

	private static final int chillOutCycle =
		SystemProperties.getPrefixedInt("logcache.refreshChillOutCycle", 0, Integer.MAX_VALUE, 0);
	/**
	 * Each pause lasts a random time up to this many seconds (default 10); the cycle's default of
	 * 0 turns pausing off.
	 */
	private static final int chillOutSeconds =
		SystemProperties.getPrefixedInt("logcache.refreshChillOutSeconds", 0, Integer.MAX_VALUE, 10);

	// Data

	private final ProgressListener progressListener;
	private final long startRevision;
	private final long headRevision;
	private final ProgressPhase progressRange;
	private final Logger3 logger;

	private long entryCount;
	private int depth;

	public ThrottledLogHandler(ProgressListener progressListener, long startRevision, long headRevision, ProgressPhase progressRange, Logger3 logger) {
		this.depth = 0;
		this.progressListener = progressListener;
		this.startRevision = startRevision;
		this.headRevision = headRevision;
		this.progressRange = progressRange;
		this.logger = logger;
	}

	// Interface

	protected abstract void handleEntry(CachedLogEntry entry, int depth);
	protected abstract void endLevel(int depth);

	// Implementation of the LogEntrySink interface

	@SneakyThrows
	public void accept(CachedLogEntry entry) {
		if (logger.isDebugEnabled()) logger.debug(TextUtil.padRight("", depth, ' ') + entry.getRevision() + " (" + depth + ")");
		entryCount++;

		// Chill out every so-and-so many revisions.
		if (chillOutCycle > 0 && entryCount % chillOutCycle == 0) {
			try {
				Thread.sleep((long) (1000d * Math.random() * chillOutSeconds));
			} catch (InterruptedException e) {
				throw new SVNException(SVNErrorMessage.create(CacheErrorCode.CACHE_ERROR, e));
			}
		}

		// An entry with revision -1 and no date marks the end of the current nested level: the
		// depth drops by one and endLevel is called with the outer depth.
		if (entry.getRevision() == -1 && entry.getDate() == null) {
			Diagnostics.check(depth > 0, "Empty revision received at main log entry level.");
			depth--;
			endLevel(depth);
			return;
		}

		// Notify progress listener.
		if (progressListener != null && depth == 0) {
			long revision = entry.getRevision();
			double total = headRevision - startRevision;
			// Share of the range already covered; for example, start 100, head 200 and revision
			// 150 give 1 - 50/100 = 0.5.
			double progress = 1 - (headRevision - revision) / total;
			progressListener.reportProgress(revision, progress, progressRange);
		}

		handleEntry(entry, depth);

		// The depth rises only after handleEntry, so a parent is handled at its own depth and its
		// children at the next one; a leaf gets endLevel at its own depth.
		if (entry.hasChildren()) {
			// Notify that we are entering a sub-tree.
			depth++;
		} else {
			// Notify that we are done with a sub-tree.
			endLevel(depth);
		}
	}

}
