/*
 * Wraps a message or a throwable as an SVNException with error code UNKNOWN; the throwable form
 * also keeps it as the cause.
 */
package talvatra;

import org.tmatesoft.svn.core.SVNErrorCode;
import org.tmatesoft.svn.core.SVNErrorMessage;
import org.tmatesoft.svn.core.SVNException;

public final class SvnWrapperException extends SVNException
{
	public SvnWrapperException(String message)
	{
		super(SVNErrorMessage.create(SVNErrorCode.UNKNOWN, message));
	}

	public SvnWrapperException(Throwable e)
	{
		super(SVNErrorMessage.create(SVNErrorCode.UNKNOWN, e.getMessage()), e);
	}
}
