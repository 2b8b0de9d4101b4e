/*
 * Wraps one file on disk and the single CacheFile stream opened on it. open must come before
 * getStream or truncate, and close always resets the stream to null, even if closing fails, so the
 * file can be reopened. delete requires the stream to be closed and treats a missing file as
 * success.
 */
package talvatra;

import java.io.File;
import java.io.IOException;

abstract class BaseCacheFile
{
	private final File file;
	private CacheFile stream;

	public BaseCacheFile(File file)
	{
		this.file = file;
	}

	protected final CacheFile getStream()
	{
		return this.stream;
	}

	public final void open(boolean write, boolean limited)
	{
		Diagnostics.check(stream == null);
		stream = new CacheFile(file, write, limited);
	}

	public final void close()
	{
		Diagnostics.checkNotNull(stream);
		try
		{
			stream.close();
		}
		finally
		{
			stream = null;
		}
	}

	public final void truncate(long newLength)
	{
		try
		{
			if (newLength > stream.length())
			{
				throw new IOException("Trying to crop beyond file length failed.");
			}
			stream.setLength(newLength);
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	public final void delete()
	{
		try
		{
			Diagnostics.check(stream == null);
			if (!file.exists())
			{
				return;
			}
			if (!file.delete())
			{
				throw new IOException("Could not delete file '" + file.getAbsolutePath() + "'");
			}
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	/**
	 * Casts to a generic throwable type so that checked exceptions leave methods that do not
	 * declare them, unchanged and unwrapped; the return type only lets callers write throw
	 * rethrow(e).
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable e) throws T
	{
		throw (T) e;
	}
}
