/*
 * Caps each log message at a length set by a system property (16384 characters by default), then
 * hands the entry to a LogEntryConverter that feeds the sink.
 */
package talvatra;

import lombok.SneakyThrows;

import org.tmatesoft.svn.core.ISVNLogEntryHandler;
import org.tmatesoft.svn.core.SVNLogEntry;

class LogRevisionHandler implements ISVNLogEntryHandler {

	// Properties

	private static final int maxMessageLength =
		SystemProperties.getPrefixedInt("logcache.maximumMessageLength", 0, Integer.MAX_VALUE, 16 * 1024);

	// Data

	private final Logger3 logger;
	private final ISVNLogEntryHandler delegate;

	public LogRevisionHandler(LogEntrySink sink, CacheLogger cacheLogger) {
		this.logger = cacheLogger.getLogger("talvatra.logcache");
		this.delegate = new LogEntryConverter(sink);
	}

	@SneakyThrows
	public void handleLogEntry(SVNLogEntry log) {
		if (log.getMessage() != null && log.getMessage().length() > maxMessageLength) {
			logger.warn("Truncating log message of revision " + log.getRevision() + " from " + log.getMessage().length() + " to " + maxMessageLength + " characters.");
			// Keeps the result at exactly the maximum length: the suffix is 27 characters, so by
			// default the first 16357 characters of the message survive and the suffix fills the
			// rest.
			String msg = log.getMessage().substring(0, maxMessageLength - "... (truncated by TalvaTra)".length()) + "... (truncated by TalvaTra)";
			// The rebuilt entry keeps the changed paths, revision, author and date of the
			// original.
			log = new SVNLogEntry(log.getChangedPaths(), log.getRevision(), log.getAuthor(), log.getDate(), msg);
		}
		delegate.handleLogEntry(log);
	}

}
