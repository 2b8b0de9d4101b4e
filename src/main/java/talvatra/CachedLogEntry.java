package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * In memory representation for a cached record.
 */
public class CachedLogEntry implements LogEntry
	{
	private final List changedPaths;
	private final boolean hasChildren;
	private final String message;
	private final Date date;
	private final String author;
	private final String path;
	private final long revision;

	// A log entry with revision -1 and no other data.
	public static final CachedLogEntry EMPTY = new CachedLogEntry(-1, null, null, null, null, Collections.EMPTY_LIST, false);

	/**
	 * @param hasChildren      false for records read from the file cache.
	 */
	public CachedLogEntry(long revision, Date date, String author, String message, String path, List changedPaths, boolean hasChildren)
		{
		this.hasChildren = hasChildren;
		// The path must carry no leading or trailing slash; LogCacheFile.readPath relies on the
		// same form.
		Diagnostics.check(path == null || !(path.startsWith("/") || path.endsWith("/")));

		this.author = author;
		this.date = date;
		this.message = message;
		this.revision = revision;
		this.path = path;
		// The list is copied, so later changes to the caller's list do not reach this entry; null
		// becomes an empty list.
		this.changedPaths = changedPaths != null ? new ArrayList(changedPaths) : Collections.EMPTY_LIST;
		}

	public String getAuthor()
		{
		return author;
		}

	public Date getDate()
		{
		return date;
		}

	public String getMessage()
		{
		return message;
		}

	public long getRevision()
		{
		return revision;
		}

	// A copy of the changed paths.
	public List copyChangedPaths()
		{
		return new ArrayList(changedPaths);
		}

	public boolean hasChildren()
		{
		return hasChildren;
		}

	// A relative path
	public String getPath()
		{
		return path;
		}

	public String toString()
		{
		// Only the revision is shown, so message text does not end up in logs.
		return revision + " ";
		}

	/**
	 * Read-only view; callers that need to sort or edit use copyChangedPaths.
	 */
	public List getChangedPaths()
		{
		return Collections.unmodifiableList(changedPaths);
		}
	}
