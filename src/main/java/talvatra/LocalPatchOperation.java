/*
 * Command that writes a diff of one working-copy location into a file, comparing its BASE revision
 * with its WORKING state down to the chosen depth. SVN events go through the repository's
 * operation factory to the supplied progress log. On success it returns a LocalPatchResult, which
 * reports the source and the output path.
 */
package talvatra;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.internal.wc2.ng.SvnDiffGenerator;
import org.tmatesoft.svn.core.wc.SVNDiffOptions;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc2.SvnDiff;
import org.tmatesoft.svn.core.wc2.SvnOperationFactory;
import org.tmatesoft.svn.core.wc2.SvnTarget;

final class LocalPatchOperation implements Command {

	final RepositoryLocation source;

	private final Depth depth;
	final File outputFile;
	private final SVNDiffOptions diffOptions;

	public LocalPatchOperation(RepositoryLocation source, Depth depth, File outputFile, SVNDiffOptions diffOptions) {
		this.source = source;

		this.depth = depth;
		this.outputFile = outputFile;
		this.diffOptions = diffOptions;
	}

	public ResourceConsumer run(Repository repository, ProgressLog context, ApplyOptions options) throws SVNException {
		LOG.debug("Local patch for " + source + " to " + outputFile + " (depth=" + depth + ")");

		SvnDiffGenerator diffGenerator = new SvnDiffGenerator();
		// Paths written into the patch are based on the source location.
		diffGenerator.setBasePath(source.toFile());

		SvnOperationFactory diffClient42 = repository.withHandler(new EdtEventHandler(new SvnProgressAdapter(context, options)));

		SvnDiff diff = diffClient42.createDiff();
		diff.setDiffGenerator(diffGenerator);
		diff.setDiffOptions(diffOptions);
		File file = source.toFile();
		// Diffing BASE against WORKING covers only the uncommitted local modifications of this
		// location.
		diff.setSources(SvnTarget.fromFile(file, SVNRevision.BASE), SvnTarget.fromFile(file, SVNRevision.WORKING));
		// Converts the application's Depth value into the SVNKit depth the diff expects.
		diff.setDepth(SvnDepthConverter.toSvnDepth(depth));

		try {
			// Creating the stream truncates any existing file. The finally block closes it even
			// when the diff fails, and I/O errors are rethrown as OfflineException.
			FileOutputStream out = new FileOutputStream(outputFile);
			try {
				diff.setOutput(out);
				diff.run();
			} finally {
				out.close();
			}
		} catch (IOException e) {
			throw new OfflineException(e);
		}

		return new LocalPatchResult(this);
	}

}
