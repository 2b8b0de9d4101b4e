package talvatra;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.program.Program;
import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.internal.wc2.ng.SvnDiffGenerator;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc2.SvnDiff;
import org.tmatesoft.svn.core.wc2.SvnTarget;

/**
 * Compares several file pairs at once: writes one unified diff of all pairs, with paths relative to
 * their common ancestor, and opens it with the compare tool set for patches, else the system viewer.
 */
public final class MultiCompareOperation extends SvnTask {
	private final RepositoryUrl root;
	private final List pairs;
	private final DialogFactory dialogFactory;
	private final RepositoryUrlFormatter labelProvider;
	private final Logger4 logger;

	@NotNull
	public static SvnTask create(@NotNull final RepositoryUrl root, @NotNull final Set pairs, @NotNull final SessionRepositoryProvider repositoryProvider,
	                             @NotNull final DialogFactory dialogFactory, @NotNull final DialogHost host, @NotNull final RepositoryUrlFormatter labelProvider,
	                             @NotNull final DialogBuilderFactory dialogBuilderFactory, @NotNull final Logger4 logger) {
		return new MultiCompareOperation(root, pairs, repositoryProvider, dialogFactory, host, labelProvider, dialogBuilderFactory, logger);
	}

	private MultiCompareOperation(final RepositoryUrl root, final Set pairs, final SessionRepositoryProvider repositoryProvider, final DialogFactory dialogFactory,
	                              final DialogHost host, final RepositoryUrlFormatter labelProvider, final DialogBuilderFactory dialogBuilderFactory, final Logger4 logger) {
		super(repositoryProvider, host);
		this.root = root;
		// Copied, so later changes to the caller's set do not change the pairs or the progress
		// total.
		this.pairs = new ArrayList(pairs);
		this.dialogFactory = dialogFactory;
		this.labelProvider = labelProvider;
		this.logger = logger;
	}

	@Override
	protected ResourceConsumer doRun(final Repository repository, final ProgressLog progress, final ApplyOptions options) throws SVNException {
		final File patchFile;
		try {
			// If the temp file cannot be created, the run stops before any diff work.
			patchFile = TempFiles.createTempFile("compare", "files", "changes.patch");
		}
		catch (IOException e) {
			throw new OfflineException(e);
		}
		options.setTrackProgress(true);
		final SvnDiffGenerator generator = new SvnDiffGenerator();
		// The base target makes the diff headers show paths relative to root instead of full URLs.
		generator.setBaseTarget(SvnTarget.fromURL(root.toUrl()));
		final SvnDiff diff = repository.createOperationFactory(new EdtEventHandler(new SvnProgressAdapter(progress, options))).createDiff();
		diff.setDiffGenerator(generator);
		// Empty depth compares only the two targets of each pair, not their children.
		diff.setDepth(SVNDepth.EMPTY);
		try {
			// Every pair writes to this one stream, so the patch holds all diffs in pair order.
			final OutputStream out = new FileOutputStream(patchFile);
			try {
				diff.setOutput(out);
				int index = 0;
				for (Iterator i = pairs.iterator(); i.hasNext(); index++) {
					final RevisionPair pair = (RevisionPair) i.next();
					final FixedUrlRevision first = pair.getFirst();
					final FixedUrlRevision second = pair.getSecond();
					// Progress is reported before each pair and once more at the end: 3 pairs
					// report 0/3, 1/3, 2/3, then 3/3.
					progress.setProgress(index, pairs.size());
					LOG.debug("Compare " + labelProvider.format(first.getUrl(), first.getRevision()) + " with " + labelProvider.format(second.getUrl(), second.getRevision()));
					diff.setSources(SvnTarget.fromURL(first.getUrl().toUrl(), SVNRevision.create(first.getRevision())),
					                SvnTarget.fromURL(second.getUrl().toUrl(), SVNRevision.create(second.getRevision())));
					diff.run();
				}
				progress.setProgress(pairs.size(), pairs.size());
			}
			finally {
				// Closed in finally, so the file is released even when a diff fails.
				out.close();
			}
		}
		catch (IOException e) {
			throw new OfflineException(e);
		}
		// Opening the patch is deferred to the returned consumer and uses the host it is given.
		return host -> open(patchFile, host);
	}

	private void open(final File patchFile, final DialogHost host) {
		final ExternalCompareSettings settings = dialogFactory.getCompareSettings().getExternalSettings(patchFile.getName());
		// An external or binary compare tool configured for the patch file name takes precedence
		// over the system viewer.
		if (settings.isExternalCompare() || settings.isBinaryCompare()) {
			ExternalCompareSettings.createOneFileCompare(settings, patchFile, logger, host).start();
		}
		else if (!Program.launch(patchFile.getAbsolutePath())) {
			DialogHelper.showMessage(CompareMessages.getShowChangesLabel(), "Differences of " + pairs.size() + " files", "The differences have been written to " + patchFile.getAbsolutePath() + ".", false, host);
		}
	}
}
