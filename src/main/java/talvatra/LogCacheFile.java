/*
 * Appends CachedLogEntry records to a cache file and reads them back by byte offset, using the
 * layout described below. Writing puts revision and date straight into the file, then builds
 * author, message, root path and sorted changed paths in an in-memory block that is stored
 * deflated or raw, as the size rule decides. Reading reverses the steps: seek to the offset, read
 * the fixed fields, inflate if flagged, then parse the block and rebuild changed paths against the
 * root. The offset returned by append is the key later passed to getEntry.
 */
package talvatra;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import org.tmatesoft.svn.core.SVNNodeKind;

/**
 * Reads and writes a single file in the log file cache.
 * <p/>
 * The read and write functions write single CachedLogEntries. Each record is laid out as:
 * <p/>
 * revision (8 bytes)
 * date - a flag, followed by the time if the date is present
 * compressed flag, followed by the uncompressed length if the block is compressed
 * a block holding:
 * author
 * message
 * path - the common parent of all changed and copied paths, written with a leading slash, or empty if null
 * number of changed entries (integer)
 * Each changed entry serialized consecutively:
 * action
 * relative path
 * relative copy path
 * copy revision
 * kind
 */
final class LogCacheFile extends BaseCacheFile
	{
	/**
	 * Read once at class load from a prefixed system property and off by default. Each record
	 * carries its own compressed flag, so files holding both kinds of record read correctly.
	 */
	private static final boolean compressEnabled = SystemProperties.getPrefixedBoolean("logcache.compress", false);

	public LogCacheFile(File file)
		{
		super(file);
		}

	/**
	 * Returns the file offset where the new record begins; the stream must already be open.
	 */
	public long append(CachedLogEntry entry) throws IOException
		{
		return writeEntry(entry, getStream());
		}

	public CachedLogEntry getEntry(long offset)
		{
		return readEntry(offset, getStream());
		}

	/**
	 * Reads the whole record only to move the stream past it; the position then sits just after
	 * the record, so one less is its last byte.
	 */
	public long lastByteOffset(long offset)
		{
		CacheFile wk = getStream();

		readEntry(offset, wk);
		return wk.getPosition() - 1;
		}

	public static long readLong(CacheFile wk)
		{
		return wk.readLong();
		}

	public static void writeLong(CacheFile wk, long toWrite)
		{
		wk.writeLong(toWrite);
		}

	private static String readAuthor(DataInputStream wk) throws IOException
		{
		String author;
		if (wk.readBoolean())
			{
			author = readString(wk);
			}
		else
			{
			author = null;
			}
		return author;
		}

	private static void writeAuthor(CachedLogEntry entry, DataOutputStream wk) throws IOException
		{
		String author = entry.getAuthor();

		if (author != null)
			{
			wk.writeBoolean(true);
			writeString(author, wk);
			}
		else
			{
			wk.writeBoolean(false);
			}
		}

	private static Date readDate(CacheFile wk)
		{
		Date date;
		if (wk.readBoolean())
			{
			date = new Date(wk.readLong());
			}
		else
			{
			date = null;
			}
		return date;
		}

	private static void writeDate(CachedLogEntry entry, CacheFile wk)
		{
		Date date = entry.getDate();

		if (date != null)
			{
			wk.writeBoolean(true);
			wk.writeLong(date.getTime());
			}
		else
			{
			wk.writeBoolean(false);
			}
		}

	private static String readMessage(DataInputStream wk) throws IOException
		{
		String message;
		if (wk.readBoolean())
			{
			message = readString(wk);
			}
		else
			{
			message = null;
			}

		return message;
		}

	private static void writeMessage(CachedLogEntry rec, DataOutputStream wk) throws IOException
		{
		String message = rec.getMessage();

		if (message != null)
			{
			wk.writeBoolean(true);
			writeString(message, wk);
			}
		else
			{
			wk.writeBoolean(false);
			}
		}

	/**
	 * Inverse of writePath: an empty string means null, anything else must start with a slash,
	 * which is stripped, e.g. "/trunk/src" gives "trunk/src".
	 */
	private static String readPath(DataInputStream wk) throws IOException
		{
		String ret = readString(wk);
		if (ret.length() == 0)
			{
			return null;
			}
		else if (ret.charAt(0) != '/')
			{
			throw new IOException("Expected path beginning with '/'.");
			}
		ret = ret.substring(1);
		Diagnostics.check(!ret.endsWith("/"));
		return ret;
		}

	/**
	 * null is written as the empty string and anything else gets one leading slash, so an empty
	 * path is written as "/" and reads back as empty, keeping null and empty apart.
	 */
	private static void writePath(String path, DataOutputStream wk) throws IOException
		{
		path = PathUtil.trimSlashes(path);
		if (path == null)
			{
			writeString("", wk);
			}
		else
			{
			writeString("/" + path, wk);
			}
		}

	/**
	 * The field order here must match readChangedPath exactly; the copy path goes through
	 * writePath, so an absent copy source reads back as null.
	 */
	private static void writeChangedPath(CachedChangedPath changedPath, DataOutputStream wk) throws IOException
		{
		wk.writeChar(changedPath.getAction());
		writePath(changedPath.getRelativePath(), wk);
		writePath(changedPath.getCopyRelativePath(), wk);
		wk.writeLong(changedPath.getCopyRevision());
		wk.writeChar(kindToChar(changedPath.getKind()));
		}

	/**
	 * rootPath must already end with a slash (or be empty), as CachedChangedPath's constructor
	 * requires.
	 */
	private static CachedChangedPath readChangedPath(DataInputStream wk, String rootPath) throws IOException
		{
		char action = wk.readChar();
		String path = readPath(wk);
		String copyPath = readPath(wk);
		long copyRev = wk.readLong();
		SVNNodeKind kind = charToKind(wk.readChar());

		return new CachedChangedPath(path, action, kind, copyPath, copyRev, rootPath);
		}

	/**
	 * Maps each node kind to a one-letter code, with null stored as the zero char; charToKind is
	 * its inverse, and any other value raises AssertionFailure.
	 */
	private static char kindToChar(SVNNodeKind kind)
		{
		if (kind == SVNNodeKind.FILE)
			{
			return 'f';
			}
		else if (kind == SVNNodeKind.DIR)
			{
			return 'd';
			}
		else if (kind == SVNNodeKind.NONE)
			{
			return 'n';
			}
		else if (kind == SVNNodeKind.UNKNOWN)
			{
			return 'u';
			}
		else if (kind == null)
			{
			return 0;
			}
		else
			{
			throw new AssertionFailure(String.valueOf(kind));
			}
		}

	private static SVNNodeKind charToKind(char kind)
		{
		if (kind == 'f')
			{
			return SVNNodeKind.FILE;
			}
		else if (kind == 'd')
			{
			return SVNNodeKind.DIR;
			}
		else if (kind == 'n')
			{
			return SVNNodeKind.NONE;
			}
		else if (kind == 'u')
			{
			return SVNNodeKind.UNKNOWN;
			}
		else if (kind == 0)
			{
			return null;
			}
		throw new AssertionFailure(String.valueOf(kind));
		}

	/**
	 * Length-prefixed UTF-8: a four-byte byte count followed by the bytes, so multi-byte
	 * characters are counted in bytes, not chars.
	 */
	private static void writeString(String message, DataOutputStream wk) throws IOException
		{
		byte[] b = message.getBytes("UTF-8");
		wk.writeInt(b.length);
		wk.write(b);
		}

	private static String readString(DataInputStream wk) throws IOException
		{
		byte[] b = new byte[wk.readInt()];
		Diagnostics.check(wk.read(b) == b.length);
		return new String(b, "UTF-8");
		}

	/**
	 * Compresses at the highest level into a scratch buffer the size of the input and returns only
	 * the bytes produced.
	 */
	private static byte[] deflate(byte[] in)

		{
		Deflater comp = new Deflater(Deflater.BEST_COMPRESSION);
		comp.setInput(in);
		comp.finish();
		byte[] tmp = new byte[in.length];
		int len = comp.deflate(tmp);

		byte[] ret = new byte[len];
		System.arraycopy(tmp, 0, ret, 0, len);
		return ret;
		}

	/**
	 * Expands into a buffer of exactly the recorded uncompressed length, then checks that all
	 * input was consumed and the length matched; a DataFormatException is wrapped in an
	 * IOException and rethrown unchecked.
	 */
	private static byte[] inflate(byte[] in, int len)
		{
		try
			{
			Inflater inflater = new Inflater();
			inflater.setInput(in);
			inflater.finished();
			byte[] ret = new byte[len];

			try
				{
				int realLen = inflater.inflate(ret);

				Diagnostics.check(inflater.getRemaining() == 0);
				Diagnostics.check(len == realLen);
				return ret;
				}
			catch (DataFormatException e)
				{
				IOException toThrow = new IOException("DataFormatException");

				toThrow.initCause(e);
				throw toThrow;
				}
			}
		catch (Throwable e)
			{
			throw rethrow(e);
			}
		}

	/**
	 * Seeks to the offset and reads the fields in the order writeEntry wrote them, returning an
	 * entry with hasChildren false; an offset at or past the end fails with an unchecked
	 * IOException.
	 */
	public static CachedLogEntry readEntry(long offset, CacheFile wk)
		{
		try
			{
			if (offset >= wk.length())
				{
				throw new IOException("Unexpected EOF");
				}
			wk.setPosition(offset);

			long revision = readLong(wk);
			Date date = readDate(wk);

			byte[] rest;
			// The compressed flag decides whether an uncompressed length precedes the block's
			// bytes.
			if (wk.readBoolean())
				{
				// block is compressed
				int expandedLength = wk.readInt();

				rest = inflate(wk.readBytes(), expandedLength);
				}
			else
				{
				rest = wk.readBytes();
				}
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(rest));

			String author = readAuthor(in);
			String message = readMessage(in);
			String rootPath = readPath(in);
			// Changed paths need the root with a trailing slash while the entry keeps it without,
			// e.g. "trunk" becomes "trunk/" and an empty root stays empty.
			String rootPathWithSlash = PathUtil.withTrailingSlash(rootPath);
			int changedCount = in.readInt();
			List changedPaths = new ArrayList();
			for (int i = 0; i < changedCount; i++)
				{
				changedPaths.add(readChangedPath(in, rootPathWithSlash));
				}

			return new CachedLogEntry(revision, date, author, message, rootPath, changedPaths, false);
			}
		catch (Throwable e)
			{
			throw rethrow(e);
			}
		}

	/**
	 * Records are only ever appended: the position is moved to the current end first, and that
	 * position is returned as the record's offset.
	 */
	public static long writeEntry(CachedLogEntry entry, CacheFile wk) throws IOException
		{
		wk.setPosition(wk.length());
		long ret = wk.getPosition();

		writeLong(wk, entry.getRevision());
		writeDate(entry, wk);

		// Author, message, root and changed paths are buffered in memory so the whole block can be
		// compressed as one unit.
		ByteArrayOutputStream overflow = new ByteArrayOutputStream(4096);
		DataOutputStream wk2 = new DataOutputStream(overflow);

		writeAuthor(entry, wk2);
		writeMessage(entry, wk2);
		writePath(entry.getPath(), wk2);
		// Copied because getChangedPaths returns an unmodifiable view that cannot be sorted in
		// place.
		List changedPaths = new ArrayList(entry.getChangedPaths());

		// Changed paths are written sorted by relative path.
		Collections.sort(changedPaths, CachedChangedPathComparator.INSTANCE);

		wk2.writeInt(changedPaths.size());

		for (Iterator i = changedPaths.iterator(); i.hasNext();)
			{
			CachedChangedPath changedPath = (CachedChangedPath) i.next();

			writeChangedPath(changedPath, wk2);
			}
		// Closing flushes the data stream so toByteArray sees every byte written.
		wk2.close();

		byte[] rawbuf = overflow.toByteArray();
		byte[] deflated = compressEnabled ? deflate(rawbuf) : null;

		// The deflated form is kept only when it is more than eight bytes smaller than the raw
		// block, e.g. a 200-byte block deflating to 190 bytes is stored compressed, while one
		// deflating to 193 bytes is stored raw.
		if (deflated != null && deflated.length < rawbuf.length - (Long.SIZE / Byte.SIZE))
			{
			// The deflate helps.

			wk.writeBoolean(true);
			wk.writeInt(rawbuf.length);
			wk.writeBytes(deflated);
			}
		else
			{
			// Store the record uncompressed.
			wk.writeBoolean(false);
			wk.writeBytes(rawbuf);
			}

		return ret;
		}

	private static <T extends Throwable> RuntimeException rethrow(Throwable e) throws T
		{
		throw (T) e;
		}
	}
