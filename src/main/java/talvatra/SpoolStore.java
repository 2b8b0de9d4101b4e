/*
 * Spools revisions into three files under one location, with every method synchronized on the
 * store. allocateRevision runs the recovery: it recovers the index, opens the data files writable
 * and trims them to the lowest recovered revision, leaving all three open. addRevision and
 * setMergeInfo then append data for revisions lower than any written so far. rollback closes the
 * files, and sync deletes them.
 */
package talvatra;

import java.io.File;
import java.io.IOException;

public class SpoolStore {
	private final SpoolIndex index;
	private final LogCacheFile entries;
	private final MergeInfoCache mergeInfo;

	public SpoolStore(File location) {
		index = new SpoolIndex(new File(location, "spool.index"));
		entries = new LogCacheFile(new File(location, "spool.entries"));
		mergeInfo = new MergeInfoCache(new File(location, "spool.mergeinfo"));
	}

	public synchronized long getTop() {
		return index.getTopRevision();
	}

	public synchronized void setTop(long value) {
		index.setTopRevision(value);
	}

	public synchronized long getBottom() {
		return index.getBottomRevision();
	}

	public synchronized boolean isEmpty() {
		return index.isEmpty();
	}

	/**
	 * Returns the lowest revision still complete in the spool, or -1 after emptying the data files
	 * when nothing usable remains. If reading that revision's offsets fails, its slot is dropped
	 * too and recovery runs once more. A second failure closes everything and rethrows the first
	 * exception.
	 */
	public synchronized long allocateRevision() {
		final long rev = index.recover();
		entries.open(true, true);
		mergeInfo.open(true, true);
		if (rev == -1) {
			entries.truncate(0);
			mergeInfo.truncate(0);
			return -1;
		}
		try {
			mayThrowIOException();
			final long lastEntryOffset = index.getEntryOffset(rev);
			Diagnostics.check(lastEntryOffset >= 0);
			// Data for lower revisions was appended after this revision's entry, so cutting just
			// past it removes what recover dropped from the index.
			entries.truncate(entries.lastByteOffset(lastEntryOffset) + 1);
			final long lastMergeInfoOffset = index.getMergeInfoOffset(rev);
			if (lastMergeInfoOffset >= 0) {
				mergeInfo.truncate(mergeInfo.getMergeInfoEnd(lastMergeInfoOffset) + 1);
			}
			return rev;
		} catch (IOException e) {
			// Keeps only the slots above rev, and closes the index so recover can open it again.
			index.truncateAtRevision(rev);
			index.close();
			final long rev2 = index.recover();
			if (rev2 == -1) {
				entries.truncate(0);
				mergeInfo.truncate(0);
				return -1;
			}
			try {
				mayThrowIOException();
				final long lastEntryOffset2 = index.getEntryOffset(rev2);
				Diagnostics.check(lastEntryOffset2 >= 0);
				entries.truncate(entries.lastByteOffset(lastEntryOffset2) + 1);
				final long lastMergeInfoOffset2 = index.getMergeInfoOffset(rev2);
				if (lastMergeInfoOffset2 >= 0) {
					mergeInfo.truncate(mergeInfo.getMergeInfoEnd(lastMergeInfoOffset2) + 1);
				}
				return rev2;
			} catch (IOException e1) {
				rollback();
				throw sneakyThrow(e);
			}
		}
	}

	public synchronized void rollback() {
		try {
			mergeInfo.close();
		} finally {
			try {
				entries.close();
			} finally {
				index.close();
			}
		}
	}

	/**
	 * The revision must be lower than any entry added since recovery, as SpoolIndex.setEntryOffset
	 * checks.
	 */
	public synchronized void addRevision(CachedLogEntry logEntry) throws IOException {
		Diagnostics.checkNotNull(logEntry);
		final long entryOffset = entries.append(logEntry);
		index.setEntryOffset(logEntry.getRevision(), entryOffset);
	}

	public synchronized void setMergeInfo(long revision, MergeInfoPair mergeInfoPair) throws IOException {
		Diagnostics.checkNotNull(mergeInfoPair);
		final long mergeInfoOffset = mergeInfo.writeMergeInfo(mergeInfoPair);
		index.setMergeInfoOffset(revision, mergeInfoOffset);
	}

	public synchronized void sync() {
		mergeInfo.delete();
		entries.delete();
		index.delete();
	}

	/**
	 * Returns null when the slot holds -1, meaning no entry was added for that revision.
	 */
	public synchronized CachedLogEntry getRevision(long revision) {
		final long offset = index.getEntryOffset(revision);
		return offset != -1 ? entries.getEntry(offset) : null;
	}

	public synchronized MergeInfoPair getMergeInfo(long revision) {
		final long mergeInfoOffset = index.getMergeInfoOffset(revision);
		return mergeInfoOffset != -1 ? mergeInfo.readMergeInfo(mergeInfoOffset) : null;
	}

	/**
	 * Drops the revision and every lower one from the index. It cuts each data file at that
	 * revision's start offset, which also removes data appended later for lower revisions.
	 */
	public synchronized void removeRevision(long revision) {
		final long entryOffset = index.getEntryOffset(revision);
		final long mergeInfoOffset = index.getMergeInfoOffset(revision);
		index.truncateAtRevision(revision);
		if (entryOffset != -1) {
			entries.truncate(entryOffset);
		}
		if (mergeInfoOffset != -1) {
			mergeInfo.truncate(mergeInfoOffset);
		}
	}

	// The storage calls may throw an undeclared IOException; this declares it for the enclosing try.
	private static void mayThrowIOException() throws IOException {
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
