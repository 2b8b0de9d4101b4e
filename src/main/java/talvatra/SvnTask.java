/*
 * Base for tasks that run against an SVN repository. execute takes a repository from the session
 * provider, runs the subclass's doRun and releases the repository on every exit. An SVNException
 * is logged when the options are silent and otherwise passed to handleError, which shows it
 * through the dialog host unless it is a cancellation. Either way the result is null. toRevision
 * turns a number into a revision, using HEAD for null or negative numbers.
 */
package talvatra;

import com.miratra.app.gui.SwtThreads;
import org.tmatesoft.svn.core.SVNCancelException;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.wc.SVNRevision;

public abstract class SvnTask implements TaskRunner2 {
	public static final Logger3 LOG = LoggerFactory3.getLogger("talvatra.runnable");
	private final SessionRepositoryProvider context;
	private final DialogHost dialogHost;

	protected abstract ResourceConsumer doRun(Repository repository, ProgressLog progress, ApplyOptions options) throws SVNException;

	/**
	 * For example, null or -1 gives HEAD, while 0 or 42 gives that numbered revision.
	 */
	public static SVNRevision toRevision(Long revisionNumber) {
		SVNRevision revision;
		if (revisionNumber == null || revisionNumber < 0L) {
			revision = SVNRevision.HEAD;
			if (revision != null) {
				return revision;
			}
		} else {
			revision = SVNRevision.create(revisionNumber);
			if (revision != null) {
				return revision;
			}
		}
		throw new IllegalStateException("@NotNull method must not return null");
	}

	/**
	 * Must not run on the SWT thread. Cancellations, whether an SVNCancelException or a message
	 * naming it, are not passed on to the error handler.
	 */
	public static void handleError(SVNException exception, DialogHost dialogHost) {
		SwtThreads.assertNotSwtThread();
		if (!(exception instanceof SVNCancelException) && !exception.getMessage().contains("SVNCancelException")) {
			CommandErrorHandler.handleSvnException(exception, dialogHost, LOG);
		}
	}

	protected SvnTask(SessionRepositoryProvider context, DialogHost dialogHost) {
		if (context == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (dialogHost == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		this.context = context;
		this.dialogHost = dialogHost;
	}

	public final ResourceConsumer execute(ProgressLog progress, ApplyOptions options) {
		if (progress == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (options == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		// Obtained before the try: if this throws, doRun never runs and there is nothing to
		// release.
		Repository repository = context.getSessionRepository();
		try {
			return doRun(repository, progress, options);
		} catch (SVNException exception) {
			if (options.isSilent()) {
				LOG.error(exception.getMessage(), exception);
				return null;
			}
			handleError(exception, dialogHost);
			return null;
		} finally {
			// Runs after both the normal and the error path, so the repository taken above is
			// released once per execute.
			repository.release();
		}
	}

	protected final DialogHost getErrorHandler() {
		DialogHost result = dialogHost;
		if (result == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return result;
	}

	protected final SessionRepositoryProvider getContext() {
		SessionRepositoryProvider result = context;
		if (result == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return result;
	}
}
