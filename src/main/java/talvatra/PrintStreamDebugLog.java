/*
 * Writes SVNKit debug messages and events as timestamped lines to a PrintStream and mirrors
 * leveled messages to a named logger. Every line passes through write, which masks Basic
 * authorization credentials, prefixes the date, milliseconds since the start time and the thread
 * name, prints any stack trace and flushes. A null stream turns all output off, including the log
 * streams.
 */
package talvatra;

import java.io.OutputStream;
import java.io.PrintStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;

import org.tmatesoft.svn.core.wc.ISVNEventHandler;
import org.tmatesoft.svn.core.wc.SVNEvent;
import org.tmatesoft.svn.util.SVNDebugLogAdapter;
import org.tmatesoft.svn.util.SVNLogType;

public final class PrintStreamDebugLog
	extends SVNDebugLogAdapter
	implements ISVNEventHandler
{
	private static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

	private final Logger3 logger = LoggerFactory3.getLogger("talvatra.svnkit");
	private final PrintStream stream;
	private final long startTime;
	private final boolean debugEnabled;

	public PrintStreamDebugLog(PrintStream stream, long startTime, boolean debugEnabled) {
		this.stream = stream;
		this.startTime = startTime;
		this.debugEnabled = debugEnabled;
	}

	public void log(SVNLogType logType, Throwable th, Level logLevel) {
		logWithLevel(logType, th.getMessage(), th, logLevel);
	}

	public void log(SVNLogType logType, String message, Level logLevel) {
		logWithLevel(logType, message, null, logLevel);
	}

	public void log(SVNLogType logType, String message, byte[] data) {
		if (this.stream == null) {
			return;
		}

		// Newlines and carriage returns become spaces so the data stays on one line; the bytes are
		// decoded with the platform default charset.
		String log = message + ": '" + new String(data).replace('\n', ' ').replace('\r', ' ') + "'";

		write(log, null);
	}

	public void handleEvent(SVNEvent event, double progress) {
		if (this.stream == null) {
			return;
		}

		StringBuilder log = new StringBuilder();

		log.append("[Event]");
		log.append(" file: ");
		log.append(event.getFile());
		log.append(" action: ");
		log.append(event.getAction());
		log.append(" content status: ");
		log.append(event.getContentsStatus());
		log.append(" properties status: ");
		log.append(event.getPropertiesStatus());

		write(log.toString(), null);
	}

	public void checkCancelled() {
	}

	@Override
	public OutputStream createInputLogStream() {
		return this.stream != null ? super.createInputLogStream() : null;
	}

	@Override
	public OutputStream createOutputLogStream() {
		return this.stream != null ? super.createOutputLogStream() : null;
	}

	public void write(String s, Throwable th) {
		if (this.stream == null) {
			return;
		}

		s = maskAuthorization(s);

		final long time = System.currentTimeMillis();

		final String sinceStart = TextUtil.padAt(String.valueOf(time - this.startTime), 9, 0, ' ');

		this.stream.println(dateFormat.format(new Date(time)) + " " + sinceStart + " [" +
				Thread.currentThread().getName() + ControlNames.getThreadSuffix(Thread.currentThread()) + "] " + s);
		if (th != null) {
			th.printStackTrace(this.stream);
		}
		this.stream.flush();
	}

	private void logWithLevel(SVNLogType logType, String message, Throwable th, Level logLevel) {
		final String level;
		// ALL, FINEST and FINER reach the logger only when debug is enabled, but they are always
		// written to the stream.
		if (logLevel == Level.ALL || logLevel == Level.FINEST || logLevel == Level.FINER) {
			level = "DEBUG";
			if (this.debugEnabled) {
				if (th != null) {
					this.logger.debug(message, th);

				} else {
					this.logger.debug(message);
				}
			}

		} else if (logLevel == Level.FINE) {
			level = "DEBUG";
			if (th != null) {
				this.logger.debug(message, th);

			} else {
				this.logger.debug(message);
			}

		} else if (logLevel == Level.INFO) {
			// INFO keeps its INFO label in the stream but is sent to the logger as a warning.
			level = "INFO";
			if (th != null) {
				this.logger.warn(message, th);

			} else {
				this.logger.warn(message);
			}

		} else if (logLevel == Level.WARNING) {
			level = "WARNING";
			if (th != null) {
				this.logger.warn(message, th);

			} else {
				this.logger.warn(message);
			}

		} else if (logLevel == Level.SEVERE) {
			level = "ERROR";
			if (th != null) {
				this.logger.error(message, th);

			} else {
				this.logger.error(message);
			}

		} else {
			// Any other level, such as CONFIG or OFF, is rejected.
			throw new AssertionFailure();
		}

		final String text = level + "(" + logType.getName() + ")" + ": " + message;

		write(text, th);
	}

	// Replaces the credentials following "Authorization: Basic" with X characters.
	private static String maskAuthorization(String message) {
		final String authorizationString = "authorization:";
		final String basicString = "basic";

		// Matching uses a lowercased copy so the header is found in any case, while the original
		// message's characters are kept; a null message is returned as is.
		final String lower = message != null ? message.toLowerCase() : "";

		if (!lower.contains(authorizationString)) {
			return message;
		}

		final int authorizationIndex = lower.indexOf(authorizationString) + authorizationString.length();

		// Schemes other than basic are left unmasked.
		if (!lower.substring(authorizationIndex).trim().startsWith(basicString)) {
			return message;
		}

		int firstCharIndex = lower.indexOf(basicString, authorizationIndex) + basicString.length();
		while (firstCharIndex < lower.length() && lower.charAt(firstCharIndex) == ' ') {
			firstCharIndex++;
		}

		// Nothing but spaces after 'basic' leaves nothing to mask.
		if (firstCharIndex == lower.length()) {
			return message;
		}

		// The credential runs to the next space or to the end; 'Authorization: Basic abc123 next'
		// becomes 'Authorization: Basic XXXXXX next', six X for six characters.
		final int spaceIndex = lower.indexOf(' ', firstCharIndex);
		final int lastCharIndex = (spaceIndex >= 0 ? spaceIndex : lower.length()) - 1;

		final String target = TextUtil.padRight("", lastCharIndex - firstCharIndex + 1, 'X');

		message = message.substring(0, firstCharIndex) + target + message.substring(lastCharIndex + 1);

		return message;
	}
}
