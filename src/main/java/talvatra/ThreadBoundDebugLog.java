/*
 * Forwards the three log calls to a delegate only when they are made on one given thread, dropping
 * calls from any other thread. Stream creation and flushing are not overridden here, so they
 * follow SVNDebugLogAdapter rather than the delegate.
 */
package talvatra;

import java.util.logging.Level;

import org.tmatesoft.svn.util.ISVNDebugLog;
import org.tmatesoft.svn.util.SVNDebugLogAdapter;
import org.tmatesoft.svn.util.SVNLogType;

public class ThreadBoundDebugLog extends SVNDebugLogAdapter
{
	private final ISVNDebugLog delegate;
	private final Thread thread;

	public ThreadBoundDebugLog(ISVNDebugLog delegate, Thread thread)
	{
		this.delegate = delegate;
		this.thread = thread;
	}

	public void log(SVNLogType logType, Throwable th, Level logLevel)
	{
		if (!isOwnerThread())
		{
			return;
		}

		delegate.log(logType, th, logLevel);
	}

	public void log(SVNLogType logType, String message, Level logLevel)
	{
		if (!isOwnerThread())
		{
			return;
		}

		delegate.log(logType, message, logLevel);
	}

	public void log(SVNLogType logType, String message, byte[] data)
	{
		if (!isOwnerThread())
		{
			return;
		}

		delegate.log(logType, message, data);
	}

	private boolean isOwnerThread()
	{
		// Identity comparison; a null thread matches no caller, so everything is dropped.
		return thread == Thread.currentThread();
	}
}
