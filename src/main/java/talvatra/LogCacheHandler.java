/*
 * Feeds each SVNKit log entry through a LogEntryConverter whose output reaches the given
 * LogEntryHandler via SinkAdapter, so the consumer receives CachedLogEntry objects.
 */
package talvatra;

import org.tmatesoft.svn.core.ISVNLogEntryHandler;
import org.tmatesoft.svn.core.SVNLogEntry;

/**
 * An adapter class between ISVNLogEntryHandler and LogEntryHandler.
 */
public class LogCacheHandler implements ISVNLogEntryHandler
	{
	private final LogEntryConverter converter;

	public LogCacheHandler(LogEntryHandler consumer)
		{
		converter = new LogEntryConverter(new SinkAdapter(consumer));
		}

	public void handleLogEntry(SVNLogEntry entry)
		{
		converter.handleLogEntry(entry);
		}

	}
