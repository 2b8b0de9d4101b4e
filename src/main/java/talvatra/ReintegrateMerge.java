/*
 * Performs a reintegrate merge of a source URL at a revision into a working copy, either for real
 * or as a dry run. execute and preview both call runMerge and differ only in the dryRun flag.
 * execute then reports success through the result sink. preview returns a MergeOutcome holding a
 * new instance built from the same working copy, source and diff options, with an empty list.
 */
package talvatra;

import org.tmatesoft.svn.core.SVNException;
import java.util.ArrayList;

import org.tmatesoft.svn.core.wc.ISVNEventHandler;
import org.tmatesoft.svn.core.wc.SVNDiffOptions;
import org.tmatesoft.svn.core.wc2.SvnMerge;
import org.tmatesoft.svn.core.wc2.SvnTarget;

final class ReintegrateMerge extends MergeOperation
{
	private final RepositoryLocation workingCopy;
	private final UrlRevision source;
	private final SVNDiffOptions diffOptions;

	public ReintegrateMerge(final RepositoryLocation workingCopy, final UrlRevision source, final SVNDiffOptions diffOptions)
	{
		this.workingCopy = workingCopy;
		this.source = source;
		this.diffOptions = diffOptions;
	}

	/**
	 * Returns the merge source, not the working copy.
	 */
	public UrlRevision getTarget()
	{
		return source;
	}

	public ResourceConsumer execute(final Repository repository, final ResultSink results, final ProgressMonitor progressMonitor, final ProgressLog log, final ApplyOptions options) throws SVNException
	{
		runMerge(workingCopy, source, diffOptions, repository, results.handlerFor(log, options), false);
		results.report(workingCopy.getDisplayPath() + " successfully merged.");
		return null;
	}

	public MergeOutcome preview(final Repository repository, final ResultSink results, final ProgressLog log, final ApplyOptions options) throws SVNException
	{
		runMerge(workingCopy, source, diffOptions, repository, results.handlerFor(log, options), true);
		return new MergeOutcome(new ReintegrateMerge(workingCopy, source, diffOptions), new ArrayList<>(), null, null, true);
	}

	public String describe()
	{
		return RepositoryLabels.INSTANCE.format(source.getUrl()) + " (Reintegrate)";
	}

	private static void runMerge(final RepositoryLocation workingCopy, final UrlRevision source, final SVNDiffOptions diffOptions, final Repository repository, final ISVNEventHandler eventHandler, final boolean dryRun) throws SVNException
	{
		ReintegrateMerge.LOG.info("Reintegrate merge from " + source.getUrl() + " (dryRun=" + dryRun + ")");
		
		// The caller's event handler is wrapped in a MergeEventFilter before the operation factory
		// receives it.
		final SvnMerge operation = repository.newOperationFactory(new MergeEventFilter(eventHandler)).createMerge();
		operation.setMergeOptions(diffOptions);
		operation.addTarget(SvnTarget.fromFile(workingCopy.toFile()));
		// The true argument marks a reintegrate merge in SvnMerge.setSource; the source revision
		// goes through SvnTask.toRevision first.
		operation.setSource(SvnTarget.fromURL(source.getUrl().toUrl(), SvnTask.toRevision(source.getRevision())), true);
		// With dryRun true the merge reports its events through the handler without changing the
		// working copy.
		operation.setDryRun(dryRun);
		
		operation.run();
	}
}
