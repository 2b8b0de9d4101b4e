/*
 * Logger that reports errors and fatal messages, with any throwable, to each PrintStreamDebugLog
 * registered with LogDispatcher; every other call is inherited from NullLogger. Both levels always
 * report themselves as enabled.
 */
package talvatra;

import org.tmatesoft.svn.util.ISVNDebugLog;

class SmartLogger
		extends NullLogger
{
	final SmartLoggerFactory factory;

	SmartLogger(SmartLoggerFactory factory) {
		this.factory = factory;
	}

	@Override
	public boolean isErrorEnabled() {
		return true;
	}

	@Override
	public boolean isFatalEnabled() {
		return true;
	}

	@Override
	public void error(Object message, Throwable th) {
		for (final Object o : LogDispatcher.INSTANCE.logs) {
			final ISVNDebugLog log = (ISVNDebugLog) o;
			if (log instanceof PrintStreamDebugLog) {
				((PrintStreamDebugLog) log).write(message != null ? String.valueOf(message) : null, th);
			}
		}
	}

	@Override
	public void fatal(Object message, Throwable th) {
		for (final Object o : LogDispatcher.INSTANCE.logs) {
			final ISVNDebugLog log = (ISVNDebugLog) o;
			if (log instanceof PrintStreamDebugLog) {
				((PrintStreamDebugLog) log).write(message != null ? String.valueOf(message) : null, th);
			}
		}
	}
}
