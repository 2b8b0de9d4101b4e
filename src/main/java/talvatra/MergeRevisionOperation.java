/*
 * Merges the changes of a single logged revision into a working copy once the user confirms.
 * confirmAndMerge shows a dialog whose result handler is a MergeRevisionTask; on the primary
 * choice that task builds this operation and hands it to the invoker, which later calls
 * createCommand. createCommand runs the SVNKit merge directly and returns null.
 */
package talvatra;

import java.io.File;

import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc2.SvnMerge;
import org.tmatesoft.svn.core.wc2.SvnRevisionRange;
import org.tmatesoft.svn.core.wc2.SvnTarget;

public final class MergeRevisionOperation implements CommandFactory
{
	private static final Logger3 log = LoggerFactory3.getLogger("talvatra.merge");
	private final RepositoryLocation workingCopy;
	private final FixedUrlRevision logEntry;

	public static void confirmAndMerge(final RepositoryLocation workingCopy, final FixedUrlRevision logEntry, final CommandInvoker taskRunner, final DialogHost dialogHost)
	{
		final File target = workingCopy.toFile();
		new ButtonsDialog("Merge Revision", "Do you want to merge revision " + logEntry.getRevision() + " to " + target + "?", "This will merge the revision to your current working copy state.", "Merge", false, null, dialogHost).openWithResultHandler(new MergeRevisionTask(workingCopy, logEntry, taskRunner));
	}

	MergeRevisionOperation(final RepositoryLocation workingCopy, final FixedUrlRevision logEntry)
	{
		this.workingCopy = workingCopy;
		this.logEntry = logEntry;
	}

	public ResourceConsumer createCommand(final Repository repository, final ResultSink results, final ProgressMonitor progressMonitor, final ProgressLog log, final ApplyOptions options) throws SVNException
	{
		final File target = workingCopy.toFile();
		// The range from the revision minus one up to the revision covers just the changes
		// committed in it; for revision 120 the merge runs from 119 to 120.
		final SVNRevision fromRevision = SVNRevision.create(logEntry.getRevision() - 1);
		final SVNRevision toRevision = SVNRevision.create(logEntry.getRevision());
		MergeRevisionOperation.log.info("Merge " + logEntry + " from " + fromRevision + " to " + toRevision + " at " + workingCopy);

		final SvnMerge merge = repository.newOperationFactory(new MergeEventFilter(results.handlerFor(log, options))).createMerge();
		// The source URL is pegged at the logged revision, and false tells SvnMerge.setSource this
		// is a plain merge, not a reintegrate merge.
		merge.setSource(SvnTarget.fromURL(logEntry.getUrl().toUrl(), SVNRevision.create(logEntry.getRevision())), false);
		merge.addRevisionRange(SvnRevisionRange.create(fromRevision, toRevision));
		merge.addTarget(SvnTarget.fromFile(target));
		// INFINITY applies the merge to the whole tree under the target file.
		merge.setDepth(SVNDepth.INFINITY);
		merge.run();

		return null;
	}
}
