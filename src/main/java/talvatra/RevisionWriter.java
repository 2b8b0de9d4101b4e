/*
 * Appends revisions to a log's three files. Each entry goes to the entries file and non-empty
 * merge info to the merge info file. A 24-byte index record (time, entry offset, merge info
 * offset) is then written at offset revision*24. write opens all three files once per batch under
 * the lock it was given and writes the batch in list order. Revisions may skip numbers; the
 * skipped slots are filled with zero records, which readers treat as empty.
 */
package talvatra;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.tmatesoft.svn.core.SVNMergeInfo;

public class RevisionWriter {
	private final File file;
	private final LogCacheFile entries;
	private final MergeInfoCache mergeInfos;
	private final Object lock;
	private final Logger3 logger;

	public static RevisionWriter create(File file, LogCacheFile entries, MergeInfoCache mergeInfos,
			CacheLogger loggerFactory, Object lock) {
		return new RevisionWriter(file, entries, mergeInfos, loggerFactory, lock);
	}

	/**
	 * Renders a merge info map for debug logs as [key=sources,key=sources], giving [] for an empty
	 * map and NULL for null.
	 */
	public static String describeMergeInfo(Map m) {
		if (m == null) {
			return "NULL";
		}
		final StringBuffer buffer = new StringBuffer();
		buffer.append("[");
		for (final Iterator it = m.keySet().iterator(); it.hasNext();) {
			final String key = (String) it.next();
			buffer.append(key);
			buffer.append("=");
			buffer.append(((SVNMergeInfo) m.get(key)).getMergeSourcesToMergeLists());
			if (it.hasNext()) {
				buffer.append(",");
			}
		}
		buffer.append("]");
		return buffer.toString();
	}

	private RevisionWriter(File file, LogCacheFile entries, MergeInfoCache mergeInfos, CacheLogger loggerFactory,
			Object lock) {
		this.file = file;
		this.entries = entries;
		this.mergeInfos = mergeInfos;
		this.lock = lock;
		this.logger = loggerFactory.getLogger("writing");
	}

	/**
	 * An exception stops the batch while earlier revisions in it stay written; the finally blocks
	 * close the files in reverse order of opening.
	 */
	public void write(List pending) throws IOException {
		synchronized (lock) {
			final CacheFile indexCache = new CacheFile(file, true, true);
			try {
				entries.open(true, true);
				try {
					mergeInfos.open(true, true);
					try {
						for (final Iterator it = pending.iterator(); it.hasNext();) {
							writeRevision((PendingRevision) it.next(), indexCache, entries, mergeInfos, logger);
						}
					} finally {
						mergeInfos.close();
					}
				} finally {
					entries.close();
				}
			} finally {
				indexCache.close();
			}
		}
	}

	private static void writeRevision(PendingRevision pendingRevision, CacheFile indexCache, LogCacheFile entries,
			MergeInfoCache mergeInfos, Logger3 logger) throws IOException {
		final CachedLogEntry logEntry = pendingRevision.getRevision();
		final MergeInfoPair mergeInfoPair = pendingRevision.getMergeInfo();
		if (logger.isEnabled()) {
			logger.debug("Writing revision " + logEntry.getRevision() + " (changedPaths="
					+ logEntry.getChangedPaths() + ";hasChildren=" + logEntry.hasChildren());
			if (mergeInfoPair != null && !mergeInfoPair.getMergeInfo().isEmpty()) {
				logger.debug(" Added mergeinfo: " + describeMergeInfo(mergeInfoPair.getMergeInfo()));
			}
			if (mergeInfoPair != null && !mergeInfoPair.getOtherMergeInfo().isEmpty()) {
				logger.debug(" Removed mergeinfo: " + describeMergeInfo(mergeInfoPair.getOtherMergeInfo()));
			}
		}
		final long entryOffset = entries.append(logEntry);
		// Merge info is stored only when at least one of the two maps is non-empty; otherwise the
		// record holds -1.
		final long mergeInfoOffset = mergeInfoPair != null
				&& (!mergeInfoPair.getMergeInfo().isEmpty() || !mergeInfoPair.getOtherMergeInfo().isEmpty()) ? mergeInfos
				.writeMergeInfo(mergeInfoPair)
				: -1;
		final long rev = logEntry.getRevision();
		// A missing date is stored as -1 rather than 0, so the record is not read back as an empty
		// gap.
		final long time = logEntry.getDate() != null ? logEntry.getDate().getTime() : -1;

		long indexLength = indexCache.length();
		final long position = rev * 24;
		// The index must consist of whole records. Example: with a 48-byte index (revisions 0 and
		// 1) and rev 4, position is 96, and the loop pads records for revisions 2 and 3.
		Diagnostics.check((position - indexLength) % 24 == 0, String.valueOf(indexLength));
		for (indexCache.setPosition(indexLength); indexLength < position; indexLength += 24) {
			indexCache.writeLong(0);
			indexCache.writeLong(0);
			indexCache.writeLong(0);
		}
		indexCache.setPosition(position);
		// A slot inside the file with a non-zero time already holds a revision; the entry and
		// merge info have been appended by this point, and the IOException is raised undeclared.
		if (indexCache.length() > indexCache.getPosition() && indexCache.readLong() != 0) {
			throw sneakyThrow(new IOException("Revision " + rev + " already exists"));
		}
		indexCache.setPosition(position);
		indexCache.writeLong(time);
		indexCache.writeLong(entryOffset);
		indexCache.writeLong(mergeInfoOffset);
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is unchecked and erased at runtime, so the original exception propagates;
		// callers write throw sneakyThrow(...) so the compiler treats that path as ending.
		throw (T) thrown;
	}
}
