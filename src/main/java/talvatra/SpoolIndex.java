/*
 * Indexes spooled revisions written from a top revision downward. The file starts with the top
 * revision as an 8-byte long. It is followed by 16-byte slots, the first for the top revision and
 * each next one a revision lower. Each slot holds an entry offset and a merge info offset, with -1
 * meaning absent. The first...Revision fields hold the lowest revision written so far for each
 * kind, and the setters require every new revision to be lower.
 */
package talvatra;

import java.io.File;

class SpoolIndex extends BaseCacheFile {
	/**
	 * Cached copy of the header value; -1 until setTopRevision or recover runs.
	 */
	private long topRevision;
	private long firstEntryRevision;
	private long firstMergeInfoRevision;

	public SpoolIndex(File file) {
		super(file);
		this.topRevision = -1;
		this.firstEntryRevision = -1;
		this.firstMergeInfoRevision = -1;
	}

	public long getBottomRevision() {
		final long length = getStream().length();
		if (length <= 8) {
			return -1;
		}
		// Slots run downward from the top: a top of 100 with a 56-byte file (three slots) gives a
		// bottom of 98.
		return topRevision - (length - 8) / 16 + 1;
	}

	public long getTopRevision() {
		return topRevision;
	}

	public void setTopRevision(long value) {
		final CacheFile file = getStream();
		file.setPosition(0);
		file.writeLong(value);
		topRevision = value;
	}

	public boolean isEmpty() {
		// Uses the open stream if there is one; otherwise it opens and closes the file just for
		// this length check.
		if (getStream() != null) {
			return getStream().length() <= 8;
		}
		open(false, true);
		try {
			return getStream().length() <= 8;
		} finally {
			close();
		}
	}

	/**
	 * Reopens the file writable, drops a partial trailing slot and reloads the top revision. It
	 * then walks up from the bottom to the lowest revision by which both an entry and a merge info
	 * have been seen, cuts the slots below it and returns it. Example: top 10, entries at 10, 9
	 * and 8, merge info at 10 and 9: the walk stops at 9, slot 8 is removed and 9 is returned.
	 * With no such revision the file is emptied and -1 is returned.
	 */
	public long recover() {
		open(true, true);
		final CacheFile cacheFile = getStream();
		final long length = cacheFile.length();
		if (length < 24) {
			truncate(0);
			return -1;
		}
		if ((length - 8) % 16 != 0) {
			// For example, a 60-byte file is cut to 56 bytes: the header plus three whole slots.
			truncate(8 + 16 * ((length - 8) / 16));
		}
		cacheFile.setPosition(0);
		topRevision = cacheFile.readLong();
		long rev = getBottomRevision();
		firstEntryRevision = firstMergeInfoRevision = -1;
		for (; rev <= topRevision; ++rev) {
			if (getEntryOffset(rev) != -1) {
				firstEntryRevision = rev;
			}
			if (getMergeInfoOffset(rev) != -1) {
				firstMergeInfoRevision = rev;
			}
			if (firstEntryRevision != -1 && firstMergeInfoRevision != -1) {
				break;
			}
		}
		if (rev > topRevision) {
			truncate(0);
			rev = -1;
		} else {
			truncateAtRevision(rev - 1);
		}
		firstMergeInfoRevision = firstEntryRevision = rev;
		return rev;
	}

	public long getEntryOffset(long revision) {
		Diagnostics.check(topRevision != -1);
		Diagnostics.check(revision <= topRevision);
		final CacheFile cacheFile = getStream();
		// The slot lies after the header, one 16-byte slot per revision below the top; top 100 and
		// revision 98 read at 40.
		cacheFile.setPosition(8 + (topRevision - revision) * 16);
		return cacheFile.readLong();
	}

	public void setEntryOffset(long revision, long offset) {
		Diagnostics.check(topRevision != -1);
		Diagnostics.check(firstEntryRevision == -1 || revision < firstEntryRevision, firstEntryRevision + " "
				+ revision + " " + topRevision);
		final long position = extendTo(revision);
		final CacheFile cacheFile = getStream();
		cacheFile.setPosition(position);
		cacheFile.writeLong(offset);
		firstEntryRevision = revision;
	}

	public long getMergeInfoOffset(long revision) {
		Diagnostics.check(topRevision != -1);
		Diagnostics.check(revision <= topRevision);
		final CacheFile cacheFile = getStream();
		cacheFile.setPosition(8 + (topRevision - revision) * 16 + 8);
		return cacheFile.readLong();
	}

	public void setMergeInfoOffset(long revision, long offset) {
		Diagnostics.check(topRevision != -1);
		Diagnostics.check(firstMergeInfoRevision == -1 || revision < firstMergeInfoRevision, firstMergeInfoRevision
				+ " " + revision + " " + topRevision);
		final long position = extendTo(revision);
		final CacheFile cacheFile = getStream();
		cacheFile.setPosition(position + 8);
		cacheFile.writeLong(offset);
		firstMergeInfoRevision = revision;
	}

	/**
	 * Removes the slot for revision and every lower one, keeping slots top..revision+1.
	 */
	public void truncateAtRevision(long revision) {
		Diagnostics.check(revision <= topRevision);
		final long end = 8 + (topRevision - revision) * 16;
		Diagnostics.check(end <= getStream().length());
		truncate(end);
	}

	/**
	 * Appends slots of -1 until the slot for revision exists and returns its offset. Example: top
	 * 100 with no slots and revision 98 writes three slots (100, 99, 98) and returns 40.
	 */
	private long extendTo(long revision) {
		final CacheFile file = getStream();
		final long position = 8 + (topRevision - revision) * 16;
		long length = file.length();
		Diagnostics.check((length - 8) % 8 == 0);
		for (file.setPosition(length); length < position + 16; length += 16) {
			file.writeLong(-1);
			file.writeLong(-1);
		}
		return position;
	}
}
