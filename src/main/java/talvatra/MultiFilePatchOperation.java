/*
 * Command that writes one combined patch for a list of files. For each file it runs a
 * BASE-to-WORKING diff into the same output stream, so the per-file diffs follow one another in
 * the file. An optional base location sets the base target of the diff generator. Progress is
 * reported per file through a ProgressIterator and the SVN event handler, and success yields a
 * MultiFilePatchResult.
 */
package talvatra;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.internal.wc2.ng.SvnDiffGenerator;
import org.tmatesoft.svn.core.wc.SVNDiffOptions;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc2.SvnDiff;
import org.tmatesoft.svn.core.wc2.SvnOperationFactory;
import org.tmatesoft.svn.core.wc2.SvnTarget;

final class MultiFilePatchOperation implements Command {

	private final RepositoryLocation source;

	final File outputFile;
	private final SVNDiffOptions diffOptions;
	private final DialogHost context;
	final List files;

	public MultiFilePatchOperation(List files, File outputFile, SVNDiffOptions diffOptions, RepositoryLocation source, DialogHost context) {
		this.files = files;

		this.source = source;
		this.outputFile = outputFile;
		this.diffOptions = diffOptions;
		this.context = context;
	}

	public ResourceConsumer run(Repository repository, ProgressLog progressLog, ApplyOptions options) throws SVNException {
		try {
			// Opening the stream truncates any existing file. The finally block closes it even if
			// a diff fails partway, so the entries written so far stay in the file.
			OutputStream out = new FileOutputStream(outputFile);
			try {
				SvnDiffGenerator diffGenerator = new SvnDiffGenerator();
				// A null source, as when generatePatch had no focus node, leaves the generator
				// without a base target.
				if (source != null) {
					diffGenerator.setBaseTarget(SvnTarget.fromFile(source.toFile()));
				}

				SvnOperationFactory diffClient = repository.withHandler(new EdtEventHandler(new SvnProgressAdapter(progressLog, options)));

				SvnDiff diff = diffClient.createDiff();
				diff.setDiffGenerator(diffGenerator);
				diff.setDiffOptions(diffOptions);
				// Each file is diffed as its own target with EMPTY depth, so a directory entry
				// contributes only its own changes and none of its children.
				diff.setDepth(SVNDepth.EMPTY);

				ProgressIterator iterator = new ProgressIterator(files, progressLog, "Creating patch for {0}");
				while (iterator.hasNext()) {
					RepositoryLocation bean = iterator.advance();
					LOG.debug("Local patch for " + bean + " to " + outputFile);
					File file = bean.toFile();
					diff.setSources(SvnTarget.fromFile(file, SVNRevision.BASE), SvnTarget.fromFile(file, SVNRevision.WORKING));
					// The same SvnDiff and stream are reused for every file; only the sources
					// change between runs.
					diff.setOutput(out);
					diff.run();
				}
			} finally {
				out.close();
			}
		} catch (IOException e) {
			// I/O failures, including failure to create the file, surface as OfflineException.
			throw new OfflineException(e);
		}

		return new MultiFilePatchResult(this);
	}

}
