/*
 * Runs a merge dry run against a repository and turns its result into something to show. doRun
 * creates a temporary cache directory and a fresh path-tree cache. It installs a MergerFactory
 * built on them into the repository storage only for the provider's prepareMerge call. If the
 * outcome is not mergeable and flag is false, it runs the merge command directly on the outcome's
 * source and returns null. Otherwise it returns a DryMergeCallback that opens the preview.
 */
package talvatra;

import java.io.File;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.SVNException;

public final class DryMergeJob extends SvnTask {
	private final StatusResolver statusResolver;
	private final MergePreviewProvider provider;
	final boolean flag;
	final ServiceContext request;

	public DryMergeJob(@Nullable final StatusResolver statusResolver, @NotNull final SessionRepositoryProvider repositoryProvider, @NotNull final DialogHost host, final MergePreviewProvider provider, final boolean flag, final ServiceContext request) {
		super(repositoryProvider, host);
		this.statusResolver = statusResolver;
		this.provider = provider;
		this.flag = flag;
		this.request = request;
	}

	@Nullable
	@Override
	protected ResourceConsumer doRun(final Repository repository, final ProgressLog progress, final ApplyOptions options) throws SVNException {
		final File tempDirectory;
		try {
			tempDirectory = TempFiles.createTempDirectory("dry-merge", "", "cache");
		} catch (IOException e) {
			// A failure to create the temporary directory is rethrown as OfflineException instead
			// of IOException.
			throw new OfflineException(e);
		}

		final PathTreeDirectory cache = PathTreeDirectory.create();
		final MergerFactory factory = new MergerFactory(cache, statusResolver, tempDirectory);
		final MergeEventHandler handler = new MergeEventHandler(cache, provider.getSourceInfo().getUrl(), request.getRemoteRoot().toRepoPath(), statusResolver);
		final StorageHandle storage = repository.getStorage();
		storage.setMergerFactory(factory);
		final MergeOutcome outcome;
		try {
			outcome = provider.prepareMerge(repository, handler, progress, options);
		} finally {
			storage.setMergerFactory(null);
		}
		if (!outcome.isMergeable() && !flag) {
			CommandExecution.execute(request.getSession(), outcome.getSource(), MergePreviewAction.getMergeName());
			return null;
		}

		final String message = provider.getMessage();
		return new DryMergeCallback(this, handler, outcome, message);
	}
}
