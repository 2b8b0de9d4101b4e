/*
 * Stores a revision log on disk as three files and reads, writes, crops, repairs and copies it.
 * The index holds one 24-byte record per revision number, at offset revision*24: the commit time,
 * the entry's offset in the entries file, and the merge info offset or -1. Readers treat a record
 * whose time is 0 as an empty gap. File access runs under one static lock that is also handed to
 * every RevisionWriter created here, so reads and writes exclude each other. Opening the index for
 * reading first crops a partly written trailing record.
 */
package talvatra;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.tmatesoft.svn.core.SVNMergeInfo;
import org.tmatesoft.svn.core.SVNMergeRangeList;

public final class RevisionLog {
	/**
	 * Static, so every RevisionLog in the process shares it, whatever its directory; nested entry,
	 * as from getRevisionAtTime into getLastRevision, works because Java monitors are reentrant.
	 */
	private final static Object lock = new Object();

	private final File indexFile;
	private final LogCacheFile entriesFile;
	private final MergeInfoCache mergeInfoFile;
	private final File directory;
	private final CacheLogger loggerFactory;
	private final Logger3 logger;

	public RevisionLog(File directory, CacheLogger loggerFactory) {
		this.directory = directory;
		this.loggerFactory = loggerFactory;
		this.logger = loggerFactory.getLogger("reading");
		this.indexFile = new File(directory, "entries.index");
		this.entriesFile = new LogCacheFile(new File(directory, "entries.data"));
		this.mergeInfoFile = new MergeInfoCache(new File(directory, "entries.mergeinfo"));
	}

	/**
	 * True when the index holds at least one full 24-byte record; unlike openStorage this does not
	 * crop a partial tail, so a 30-byte file counts as one record.
	 */
	public boolean hasRevisions() throws IOException {
		synchronized (lock) {
			if (!indexFile.isFile()) {
				return false;
			}
			final CacheFile cacheFile = new CacheFile(indexFile, false, true);
			try {
				return cacheFile.length() / 24 >= 1;
			} finally {
				cacheFile.close();
			}
		}
	}

	/**
	 * The record index equals the revision number, so a 72-byte index (three records) gives 2,
	 * while a missing or empty index gives -1.
	 */
	public long getLastRevision() throws IOException {
		synchronized (lock) {
			final CacheFile file = openStorage(true);
			if (file == null) {
				return -1;
			}
			try {
				return file.length() / 24 - 1;
			} finally {
				file.close();
			}
		}
	}

	/**
	 * The writer shares this log's files and lock, so its writes exclude the readers here.
	 */
	public RevisionWriter getWriter() {
		return RevisionWriter.create(indexFile, entriesFile, mergeInfoFile, loggerFactory, lock);
	}

	/**
	 * Storage is always read newest first. A descending request (from >= to, including from == to)
	 * takes a single pass that feeds the filtered sink directly. An ascending request first runs a
	 * descending pass, filtered by path and limit, that only collects matching revision numbers. A
	 * second ascending pass then delivers exactly those, with progress split into 0-0.5 and 0.5-1.
	 */
	public void replay(long from, long to, String path, String paths[], LogEntrySink sink, boolean stopAtCopies,
			boolean includeChangedPaths, boolean keepEmptyEntries, long limitParam, ProgressListener listener) {
		// Opened only to run the consistency check and to return early when there is no index; the
		// lock is released before reading, and readRevisions takes it again for each chunk.
		synchronized (lock) {
			final CacheFile cacheFile = openStorage(true);
			if (cacheFile == null) {
				return;
			}
			cacheFile.close();
		}
		final boolean normalOrder = from < to;

		final FilteringSink realSink = FilteringSink.create(sink, includeChangedPaths);
		final DescendingRevisionCollector collector = new DescendingRevisionCollector();
		final LogEntrySink phase1Sink = normalOrder ? (LogEntrySink) collector : realSink;
		final LogFilter phase1Filter = RangePathFilter.create(path, paths, stopAtCopies, keepEmptyEntries,
				limitParam, Math.min(from, to), phase1Sink);
		final ProgressListener phase1Listener = normalOrder && listener != null ? new ProgressScaler(listener, 0, 0.5)
				: listener;
		// No merge info file is passed, so every entry reaches the filters with null merge info.
		readRange(indexFile, entriesFile, null, Math.max(from, to), Math.min(from, to),
				phase1Filter, phase1Listener, logger, ProgressPhase.FIRST_PASS);
		if (!normalOrder) {
			return;
		}
		// The collector holds the revisions accepted in the descending pass; RevisionListFilter
		// passes on only those, now in ascending order.
		final LogFilter filter2 = new RevisionListFilter(realSink, collector.getRevisions());
		readRange(indexFile, entriesFile, null, from, to, filter2, listener != null ? new ProgressScaler(listener,
				0.5, 1) : null, logger, ProgressPhase.SECOND_PASS);
	}

	/**
	 * Scans from the newest record down, skipping records with a time of 0 or less (gaps and
	 * dateless revisions); candidate tracks the lowest dated revision seen whose time is after the
	 * query. At the first record not after the query it returns candidate-1. Example: revision 10
	 * at time 500, revision 9 empty, revision 8 at 300, query 400: candidate becomes 10 and 9 is
	 * returned. If every dated record is later, the result is 0.
	 */
	public long getRevisionAtTime(long time) throws IOException {
		synchronized (lock) {
			final CacheFile cacheFile = openStorage(true);
			if (cacheFile == null) {
				return -1;
			}
			try {
				final long lastRevision = getLastRevision();
				long candidate = lastRevision + 1;
				for (long rev = lastRevision; rev >= 0; --rev) {
					cacheFile.setPosition(rev * 24);
					final long revTime = cacheFile.readLong();
					if (revTime <= 0) {
						continue;
					}
					if (revTime <= time) {
						return candidate - 1;
					}
					candidate = rev;
				}
				return 0;
			} finally {
				cacheFile.close();
			}
		}
	}

	/**
	 * Returns the stored time field as is: 0 for a gap record and -1 for a revision written
	 * without a date; also -1 past the last record or without an index.
	 */
	public long getRevisionTime(long revision) {
		synchronized (lock) {
			final CacheFile cacheFile = openStorage(true);
			if (cacheFile == null) {
				return -1;
			}
			try {
				// Rejects any revision whose 24-byte record would extend past the end of the
				// index.
				if (revision * 24 > cacheFile.length() - 24) {
					return -1;
				}
				cacheFile.setPosition(revision * 24);
				return cacheFile.readLong();
			} finally {
				cacheFile.close();
			}
		}
	}

	/**
	 * Keeps revisions 0..newRevisionCount-1, also drops trailing gap records, and returns how many
	 * records remain. The entries and merge info files are cut right after the data of the last
	 * kept revision. A count above the current number of records changes nothing and is returned
	 * unchanged.
	 */
	public long crop(long newRevisionCount) {
		synchronized (lock) {
			Diagnostics.check(newRevisionCount >= 0, "");
			if (newRevisionCount > indexFile.length() / 24) {
				return newRevisionCount;
			}
			// openWritable(false) skips checkConsistency, which itself calls crop; checking there
			// would recurse.
			final CacheFile indexCache = openWritable(false);
			if (indexCache == null) {
				return newRevisionCount;
			}
			try {
				entriesFile.open(true, true);
				try {
					mergeInfoFile.open(true, true);
					try {
						// Walk back over records whose time is 0 so the index never ends in a gap;
						// for example, with a count of 5 and records 3 and 4 empty, the count
						// becomes 3.
						while (newRevisionCount > 0) {
							indexCache.setPosition((newRevisionCount - 1) * 24);
							if (indexCache.readLong() != 0) {
								break;
							}
							--newRevisionCount;
						}
						if (newRevisionCount == 0) {
							entriesFile.truncate(0);
							mergeInfoFile.truncate(0);
							indexCache.setLength(0);
						} else {
							// The loop's last readLong consumed the time of record count-1, so the
							// stream now sits on its entry offset, and the next read gives its
							// merge info offset.
							final long newEntrySize = entriesFile.lastByteOffset(indexCache.readLong()) + 1;//TODO: Place +1 inside lastByteOffset?
							entriesFile.truncate(newEntrySize);
							final long mergeInfoOffset = indexCache.readLong();
							// A negative merge info offset means the last kept revision has none,
							// and then the merge info file keeps its current length.
							if (mergeInfoOffset >= 0) {
								mergeInfoFile.truncate(mergeInfoFile.getMergeInfoEnd(mergeInfoOffset) + 1);
							}
							indexCache.setLength(newRevisionCount * 24);
						}
					} finally {
						mergeInfoFile.close();
					}
				} finally {
					entriesFile.close();
				}
			} finally {
				indexCache.close();
			}
			return newRevisionCount;
		}
	}

	/**
	 * Removes all three files. A missing index is not an error, but an index that exists and
	 * cannot be deleted raises an IOException.
	 */
	public void delete() throws IOException {
		synchronized (lock) {
			entriesFile.delete();
			mergeInfoFile.delete();
			if (indexFile.exists() && !indexFile.delete()) {
				throw new IOException("Could not delete file '" + indexFile.getAbsolutePath() + "'.");
			}
		}
	}

	/**
	 * Checks the newest record by reading its entry and merge info. Returns true when nothing had
	 * to change. Returns false when the index was cropped, either by the consistency check inside
	 * openStorage (seen as a length change) or after a read failure. A read failure drops the
	 * newest record, or everything if that crop also fails.
	 */
	public boolean repair() {
		synchronized (lock) {
			// Captured before openStorage because that may crop a partial record and change the
			// length.
			final long initialLength = indexFile.length();
			final CacheFile fromIndex = openStorage(true);
			if (fromIndex == null) {
				return true;
			}
			final long lastRevision = fromIndex.length() / 24 - 1;
			if (lastRevision < 0) {
				fromIndex.close();
				return true;
			}
			try {
				mayThrowIOException();
				try {
					fromIndex.setPosition(lastRevision * 24);
					// Skips the time field; the next two reads give the entry and merge info
					// offsets.
					fromIndex.readLong();
					entriesFile.open(false, true);
					try {
						entriesFile.getEntry(fromIndex.readLong());
					} finally {
						entriesFile.close();
					}
					final long mergeInfoPosition = fromIndex.readLong();
					if (mergeInfoPosition >= 0) {
						mergeInfoFile.open(false, true);
						try {
							mergeInfoFile.readMergeInfo(mergeInfoPosition);
						} finally {
							mergeInfoFile.close();
						}
					}
				} finally {
					fromIndex.close();
				}
				return initialLength == indexFile.length();
			} catch (IOException e) {
				logger.warn("Detected problem in storage files; cropping to " + lastRevision);
				try {
					mayThrowIOException();
					// A count equal to lastRevision keeps revisions 0..lastRevision-1, discarding
					// only the newest record.
					crop(lastRevision);
				} catch (IOException e1) {
					logger.warn("Problem doing the crop, cropping to 0.");
					crop(0);
				}
				return false;
			}
		}
	}

	public final void copyTo(File dest, Obfuscator obfuscator, ProgressListener listener, ProgressPhase phase)
			throws IOException {
		synchronized (lock) {
			Diagnostics.checkNotNull(dest);
			if (dest.exists() && !dest.isDirectory()) {
				throw new IOException("'" + dest + "' is no directory.");
			}
			if (!dest.exists() && !dest.mkdirs()) {
				throw new IOException("Could not create directory '" + dest + "'.");
			}
			final CacheFile indexCache = openStorage(true);
			if (indexCache == null) {
				return;
			}
			// The writer is given this log's lock; its synchronized write runs inside the lock
			// already held here because monitors are reentrant.
			final RevisionWriter writer = RevisionWriter.create(new File(dest, "entries.index"), new LogCacheFile(
					new File(dest, "entries.data")), new MergeInfoCache(new File(dest, "entries.mergeinfo")),
					loggerFactory, lock);
			try {
				entriesFile.open(false, true);
				try {
					mergeInfoFile.open(false, true);
					try {
						final List buffer = new ArrayList();
						final long lastRevision = getLastRevision();
						for (long rev = 0; rev <= lastRevision; ++rev) {
							indexCache.setPosition(rev * 24);
							if (indexCache.readLong() == 0) {
								continue;
							}
							final long entryOffset = indexCache.readLong();
							final long mergeInfoOffset = indexCache.readLong();
							final CachedLogEntry logEntry = remapRevision(entriesFile.getEntry(entryOffset), obfuscator);
							final MergeInfoPair mergeInfoPair = mergeInfoOffset != -1 ? remapMergeInfo(mergeInfoFile
									.readMergeInfo(mergeInfoOffset), obfuscator) : null;
							buffer.add(new PendingRevision(logEntry, mergeInfoPair));
							if (buffer.size() == 100) {
								writer.write(buffer);
								buffer.clear();
							}
							if (listener != null) {
								// The fraction is rev/lastRevision, so revision 50 of 200 reports
								// 0.25.
								listener.update(rev, rev / (double) lastRevision, phase);
							}
						}
						writer.write(buffer);
					} finally {
						mergeInfoFile.close();
					}
				} finally {
					entriesFile.close();
				}
			} finally {
				indexCache.close();
			}
		}
	}

	/**
	 * A length that is not a multiple of 24 means a partly written last record; cropping to
	 * length/24 keeps only whole records, so a 60-byte index is cut to 48 bytes (two revisions).
	 */
	private boolean checkConsistency() {
		if (indexFile.length() % 24 == 0) {
			return true;
		}
		logger.warn("Inconsistent log storage at " + directory + ";going to crop latest bad revision.");
		crop(indexFile.length() / 24);
		return false;
	}

	/**
	 * Returns null when there is no index file; otherwise it runs checkConsistency, regardless of
	 * its flag, and opens the index read-only.
	 */
	private CacheFile openStorage(boolean fix) {
		if (!indexFile.isFile()) {
			return null;
		}
		checkConsistency();
		return new CacheFile(indexFile, false, fix);
	}

	private CacheFile openWritable(boolean fix) {
		if (!indexFile.isFile()) {
			return null;
		}
		if (fix) {
			checkConsistency();
		}
		return new CacheFile(indexFile, true, true);
	}

	/**
	 * Reads from..to in either direction in chunks of at most 1000 revisions, taking the lock per
	 * chunk so writers can run between chunks. Each entry is reported to the listener and offered
	 * to the filter. Once the filter is done, the revision it stopped at is returned; otherwise to
	 * is returned. Example: 2500 down to 0 reads 2500-1501, 1500-501 and 500-0.
	 */
	private static long readRange(File indexFile, LogCacheFile entriesFile, MergeInfoCache mergeInfoFile, long from,
			long to, LogFilter filter, ProgressListener listener, Logger3 logger, ProgressPhase phase) {
		if (logger != null && logger.isEnabled()) {
			logger.debug("Reading revisions from " + from + " to " + to);
		}
		final boolean normalOrder = from < to;
		long rev = from;
		while (normalOrder ? (rev <= to) : (rev >= to)) {
			final long readTo = normalOrder ? Math.min(to, rev + 999) : Math.max(to, rev - 999);
			final List entries = readRevisions(indexFile, entriesFile, mergeInfoFile, rev, readTo, logger);
			for (final Iterator it = entries.iterator(); it.hasNext();) {
				final RevisionEntry entry = (RevisionEntry) it.next();
				final CachedLogEntry logEntry = entry.getRevision();
				final long currentRevision = logEntry.getRevision();
				if (listener != null) {
					// The fraction is the distance covered from the start, so from 100 to 0 at
					// revision 75 gives 0.25.
					listener.update(currentRevision, Math.abs(from - currentRevision) / (double) Math.abs(from - to),
							phase);
				}
				filter.accept(entry.getRevision(), entry.getMergeInfo());
				if (filter.isDone()) {
					if (logger != null && logger.isEnabled()) {
						logger.debug(" Reading stopped");
					}
					return currentRevision;
				}
			}
			rev = normalOrder ? (readTo + 1) : (readTo - 1);
		}
		return to;
	}

	/**
	 * Collects one chunk of RevisionEntry objects under the lock, in the requested direction,
	 * skipping records whose time is 0. A stored entry that carries a different revision number
	 * than its slot raises AssertionFailure. A one-revision chunk (from == to) takes the
	 * descending branch and still yields that revision.
	 */
	private static List readRevisions(File indexFile, LogCacheFile entriesFile, MergeInfoCache mergeInfoFile,
			long from, long to, Logger3 logger) {
		final boolean normalOrder = from < to;
		synchronized (lock) {
			final CacheFile indexCache = new CacheFile(indexFile, false, normalOrder);
			try {
				entriesFile.open(false, normalOrder);
				try {
					if (mergeInfoFile != null) {
						mergeInfoFile.open(false, normalOrder);
					}
					try {
						final List entries = new ArrayList();
						for (long rev = from; normalOrder ? (rev <= to) : (rev >= to); rev += normalOrder ? 1 : -1) {
							indexCache.setPosition(rev * 24);
							if (indexCache.readLong() == 0) {
								if (logger != null && logger.isEnabled()) {
									logger.debug(" Ignoring empty revision " + rev);
								}
								continue;
							}
							final long entryOffset = indexCache.readLong();
							final long mergeInfoOffset = indexCache.readLong();
							final CachedLogEntry logEntry = entriesFile.getEntry(entryOffset);
							if (logEntry.getRevision() != rev) {
								throw new AssertionFailure(logEntry.getRevision() + " " + rev);
							}
							final MergeInfoPair mergeInfoPair = mergeInfoOffset != -1 && mergeInfoFile != null ? mergeInfoFile
									.readMergeInfo(mergeInfoOffset)
									: null;
							entries.add(new RevisionEntry(logEntry, mergeInfoPair));
						}
						return entries;
					} finally {
						if (mergeInfoFile != null) {
							mergeInfoFile.close();
						}
					}
				} finally {
					entriesFile.close();
				}
			} finally {
				indexCache.close();
			}
		}
	}

	private static CachedLogEntry remapRevision(CachedLogEntry entry, Obfuscator obfuscator) {
		final List paths = new ArrayList();
		final String path = obfuscator.obfuscate(entry.getPath());
		final String pathWithTrailingSlash = PathUtil.withTrailingSlash(path);
		for (Iterator it = entry.getChangedPaths().iterator(); it.hasNext();) {
			final CachedChangedPath changedPath = (CachedChangedPath) it.next();
			final String fullPath = obfuscator.obfuscate(changedPath.getFullPath());
			Diagnostics.check(fullPath.startsWith(pathWithTrailingSlash));
			final String relativePath = fullPath.substring(pathWithTrailingSlash.length());
			final String fullNewPath = obfuscator.obfuscate(changedPath.getFullCopyPath());
			Diagnostics.check(fullNewPath == null || fullNewPath.startsWith(pathWithTrailingSlash));
			final String newPath = fullNewPath != null ? fullNewPath.substring(pathWithTrailingSlash.length()) : null;
			paths.add(new CachedChangedPath(relativePath, changedPath.getAction(), changedPath.getKind(), newPath,
					changedPath.getCopyRevision(), pathWithTrailingSlash));
		}
		final String newAuthor = entry.getAuthor() != null ? "author" : null;
		final Date newDate = entry.getDate() != null ? entry.getDate() : null;
		final String newMessage = entry.getMessage() != null ? "message" : null;
		return new CachedLogEntry(entry.getRevision(), newDate, newAuthor, newMessage, path, paths, false);
	}

	private static MergeInfoPair remapMergeInfo(MergeInfoPair mergeInfoPair, Obfuscator obfuscator) {
		final Map mergeInfo = remapMergeInfos(mergeInfoPair.getMergeInfo(), obfuscator);
		final Map otherMergeInfo = remapMergeInfos(mergeInfoPair.getOtherMergeInfo(), obfuscator);
		return new MergeInfoPair(mergeInfo, otherMergeInfo);
	}

	private static Map remapMergeInfos(Map mergeInfoMap, Obfuscator obfuscator) {
		final Map newMap = new HashMap();
		for (Iterator it = mergeInfoMap.keySet().iterator(); it.hasNext();) {
			final String key = (String) it.next();
			final SVNMergeInfo oldMergeInfo = (SVNMergeInfo) mergeInfoMap.get(key);
			final Map mergeSourcesToMergeLists = oldMergeInfo.getMergeSourcesToMergeLists();
			final Map newMergeSources = new HashMap();
			for (Iterator it2 = mergeSourcesToMergeLists.keySet().iterator(); it2.hasNext();) {
				final String mergeSource = (String) it2.next();
				final SVNMergeRangeList list = (SVNMergeRangeList) mergeSourcesToMergeLists.get(mergeSource);
				newMergeSources.put(obfuscator.obfuscate(mergeSource), list.dup());
			}
			final String path = obfuscator.obfuscate(oldMergeInfo.getPath());
			final SVNMergeInfo mergeInfo = new SVNMergeInfo(path, newMergeSources);
			newMap.put(obfuscator.obfuscate(key), mergeInfo);
		}
		return newMap;
	}

	// The storage calls may throw an undeclared IOException; this declares it for the enclosing try.
	private static void mayThrowIOException() throws IOException {
	}
}
