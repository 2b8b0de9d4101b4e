package talvatra;

import org.tmatesoft.svn.core.SVNException;

/**
 * A merge into a working copy: previewed first as a dry run, then executed as a command.
 */
public abstract class MergeOperation extends AbstractModelHolder {
	protected static final Logger3 LOG = LoggerFactory3.getLogger("talvatra.merge");

	public abstract UrlRevision getTarget();

	public abstract ResourceConsumer execute(Repository repository, ResultSink resultSink, ProgressMonitor monitor, ProgressLog session, ApplyOptions options) throws SVNException;

	public abstract MergeOutcome preview(Repository repository, ResultSink resultSink, ProgressLog session, ApplyOptions options) throws SVNException;

	public abstract String describe();

	/**
	 * Unless a subclass overrides it, the source is reported as the target itself.
	 */
	public UrlRevision getSourceInfo() {
		return getTarget();
	}

	/**
	 * createCommand, prepareMerge and getMessage only forward to execute, preview and describe, so
	 * a subclass implements just the abstract methods.
	 */
	public ResourceConsumer createCommand(Repository repository, ResultSink context, ProgressMonitor statusStack, ProgressLog progress, ApplyOptions options) throws SVNException {
		return execute(repository, context, statusStack, progress, options);
	}

	public MergeOutcome prepareMerge(Repository repository, ResultSink sink, ProgressLog progress, ApplyOptions options) throws SVNException {
		return preview(repository, sink, progress, options);
	}

	public String getMessage() {
		return describe();
	}
}
