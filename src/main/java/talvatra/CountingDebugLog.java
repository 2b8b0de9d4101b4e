/*
 * Wraps an SVNKit debug log so that every log call and flush is forwarded unchanged, while the
 * bytes written to the input and output log streams are also reported to a ByteCounter. Each
 * stream request builds a fresh counting stream and, when the delegate supplies its own stream,
 * combines the two through TeeOutputStream.
 */
package talvatra;

import java.io.OutputStream;
import java.util.logging.Level;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.util.ISVNDebugLog;
import org.tmatesoft.svn.util.SVNDebugLogAdapter;
import org.tmatesoft.svn.util.SVNLogType;

public final class CountingDebugLog extends SVNDebugLogAdapter
{
	private final ISVNDebugLog delegate;
	private final ByteCounter counter;

	public CountingDebugLog(@NotNull ISVNDebugLog delegate, @NotNull ByteCounter counter)
	{
		this.delegate = delegate;
		this.counter = counter;
	}

	@Override
	public void log(SVNLogType logType, Throwable th, Level logLevel)
	{
		delegate.log(logType, th, logLevel);
	}

	@Override
	public void log(SVNLogType logType, String message, Level logLevel)
	{
		delegate.log(logType, message, logLevel);
	}

	@Override
	public void log(SVNLogType logType, String message, byte[] data)
	{
		delegate.log(logType, message, data);
	}

	@Override
	public void flushStream(Object stream)
	{
		delegate.flushStream(stream);
	}

	@Override
	public OutputStream createInputLogStream()
	{
		// The true flag makes these bytes count as input; the output stream below passes false.
		final OutputStream countingStream = new CountingOutputStream(counter, true);

		final OutputStream delegateStream = delegate.createInputLogStream();

		// When the delegate gives no stream, only counting takes place.
		return delegateStream != null ? new TeeOutputStream(delegateStream, countingStream) : countingStream;
	}

	@Override
	public OutputStream createOutputLogStream()
	{
		final OutputStream countingStream = new CountingOutputStream(counter, false);

		final OutputStream delegateStream = delegate.createOutputLogStream();

		return delegateStream != null ? new TeeOutputStream(delegateStream, countingStream) : countingStream;
	}
}
