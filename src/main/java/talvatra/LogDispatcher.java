/*
 * Acts as a single SVNKit debug log that forwards every log call, stream request and progress
 * notification to a shared list of registered logs. install makes the singleton SVNKit's default
 * log and places SmartLoggerFactory alongside the current logger factory through TeeLogFactory;
 * the SmartLogger instances it creates write errors into the same list. Logs are added through
 * addLog or addStreamLog and removed through removeLog.
 */
package talvatra;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import com.miratra.q.core.log.util.TeeLogFactory;
import org.tmatesoft.svn.core.wc.SVNEvent;
import org.tmatesoft.svn.util.ISVNDebugLog;
import org.tmatesoft.svn.util.SVNDebugLog;
import org.tmatesoft.svn.util.SVNDebugLogAdapter;
import org.tmatesoft.svn.util.SVNLogType;

public final class LogDispatcher
		extends SVNDebugLogAdapter
		implements SvnEventProgressListener
{
	final static LogDispatcher INSTANCE = new LogDispatcher();
	/**
	 * True when the prefixed 'log' system property, trimmed and lowercased, equals 'debug'; it is
	 * passed to every PrintStreamDebugLog created by addStreamLog.
	 */
	private static final boolean DEBUG_ENABLED = "debug".equals(TextUtil.trimToEmpty(SystemProperties.getPrefixedProperty("log")).toLowerCase());

	/**
	 * Read directly by SmartLogger as well, so list order is the order in which output reaches the
	 * logs.
	 */
	final List logs = new ArrayList();
	/**
	 * Set by addStreamLog and never cleared, even when removeLog takes the stream log away.
	 */
	private boolean active;

	public static LogDispatcher getInstance() {
		return INSTANCE;
	}

	public static void install() {
		SVNDebugLog.setDefaultLog(INSTANCE);

		LoggerFactory3.setFactory(new TeeLogFactory(LoggerFactory3.getFactory(), new SmartLoggerFactory()));
	}

	public static void logFailure(Throwable th, Logger3 logger, LogLevel level) {
		final String message = th.getMessage();

		level.logTo(logger, message, th);

		// The failure goes both to the logger at the given level and, as an error, to every registered
		// log.
		LogDispatcher.INSTANCE.logError(SVNLogType.DEFAULT, th);
	}

	private LogDispatcher() {
	}

	public void log(SVNLogType logType, Throwable th, Level logLevel) {
		if (this.logs.size() > 0) {
			Iterator iterator = this.logs.iterator();
			while (iterator.hasNext()) {
				ISVNDebugLog log = (ISVNDebugLog) iterator.next();
				log.log(logType, th, logLevel);
			}
		}
	}

	public void log(SVNLogType logType, String message, Level logLevel) {
		if (this.logs.size() > 0) {
			Iterator iterator = this.logs.iterator();
			while (iterator.hasNext()) {
				ISVNDebugLog log = (ISVNDebugLog) iterator.next();
				log.log(logType, message, logLevel);
			}
		}
	}

	public void log(SVNLogType logType, String message, byte[] data) {
		if (this.logs.size() > 0) {
			Iterator iterator = this.logs.iterator();
			while (iterator.hasNext()) {
				ISVNDebugLog log = (ISVNDebugLog) iterator.next();
				log.log(logType, message, data);
			}
		}
	}

	public void onProgress(SVNEvent event, double progress) {
		// Only PrintStreamDebugLog entries receive events and completion checks; other logs are
		// skipped.
		for (final Object o : this.logs) {
			final ISVNDebugLog log = (ISVNDebugLog) o;
			if (log instanceof PrintStreamDebugLog) {
				((PrintStreamDebugLog) log).handleEvent(event, progress);
			}
		}
	}

	public void onComplete() {
		for (final Object o : this.logs) {
			final ISVNDebugLog log = (ISVNDebugLog) o;
			if (log instanceof PrintStreamDebugLog) {
				((PrintStreamDebugLog) log).checkCancelled();
			}
		}
	}

	@Override
	public OutputStream createInputLogStream() {
		// With no registered logs SVNKit gets no stream at all.
		if (this.logs.isEmpty()) {
			return null;
		}

		OutputStream stream = null;
		Iterator iterator = this.logs.iterator();
		while (iterator.hasNext()) {
			ISVNDebugLog log = (ISVNDebugLog) iterator.next();
			final OutputStream logStream = log.createInputLogStream();
			// The first log's stream starts the chain and each later one is combined with the
			// chain so far, so three logs give Tee(Tee(s1, s2), s3).
			stream = stream == null ? logStream : new TeeOutputStream(stream, logStream);
		}

		return stream;
	}

	@Override
	public OutputStream createOutputLogStream() {
		if (this.logs.isEmpty()) {
			return null;
		}

		OutputStream stream = null;
		Iterator iterator = this.logs.iterator();
		while (iterator.hasNext()) {
			ISVNDebugLog log = (ISVNDebugLog) iterator.next();
			final OutputStream logStream = log.createOutputLogStream();
			stream = stream == null ? logStream : new TeeOutputStream(stream, logStream);
		}

		return stream;
	}

	public void addLog(ISVNDebugLog newLog) {
		Diagnostics.check(this.logs.add(newLog));
	}

	public void removeLog(ISVNDebugLog log) {
		Diagnostics.check(this.logs.remove(log));
	}

	public void addStreamLog(OutputStream stream) {
		// Each stream gets its own PrintStream and a start time taken now, from which that log
		// measures elapsed milliseconds.
		this.logs.add(new PrintStreamDebugLog(new PrintStream(stream), System.currentTimeMillis(), DEBUG_ENABLED));
		this.active = true;
	}

	public boolean isActive() {
		return this.active;
	}
}
