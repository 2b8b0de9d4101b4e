/*
 * Forwards each entry to a wrapped sink, either unchanged or, when keepPaths is false, as a new
 * entry with the same revision, date, author, message, path and children flag but no changed
 * paths.
 */
package talvatra;

import java.util.Collections;

final class FilteringSink implements LogEntrySink
	{
	private final boolean keepPaths;
	private final LogEntrySink sink;

	public static FilteringSink create(LogEntrySink c, boolean keepPaths)
		{
		return new FilteringSink(c, keepPaths);
		}

	private FilteringSink(LogEntrySink c, boolean keepPaths)
		{
		sink = c;
		this.keepPaths = keepPaths;
		}

	public void accept(CachedLogEntry entry)
		{
		if (keepPaths)
			{
			sink.accept(entry);
			}
		else
			{
			sink.accept(new CachedLogEntry(entry.getRevision(), entry.getDate(), entry.getAuthor(), entry.getMessage(), entry.getPath(), Collections.EMPTY_LIST, entry.hasChildren()));
			}
		}
	}
