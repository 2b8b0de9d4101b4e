/*
 * Repository task that replaces the svn:log revision property of one revision with a new commit
 * message, then brings local state up to date. doRun writes the property, rebuilds the log cache
 * from that revision when the target URL is cached, and finally asks the LogRevisionLoader to
 * reload the revision.
 */
package talvatra;

import java.io.UnsupportedEncodingException;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNPropertyValue;
import org.tmatesoft.svn.core.io.SVNRepository;

final class SetCommitMessageOperation extends SvnTask {
	private final FixedUrlRevision target;
	private final String commitMessage;
	private final LogRevisionLoader commitAction;
	private final LogCacheStore logCache;

	public SetCommitMessageOperation(SessionRepositoryProvider context, DialogHost dialog, FixedUrlRevision target, String commitMessage,
			LogRevisionLoader commitAction, LogCacheStore logCache) {
		super(context, dialog);

		if (context == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (dialog == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		if (target == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}
		if (commitAction == null) {
			throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
		}
		this.target = target;
		this.commitAction = commitAction;
		this.commitMessage = commitMessage;
		this.logCache = logCache;
	}

	@Override
	protected ResourceConsumer doRun(Repository subTask, ProgressLog progressMonitor, ApplyOptions operationHandle) throws SVNException {
		Log.info("Setting commit message of " + target + " to '" + commitMessage + "'");

		// CRLF line breaks become LF before the message is encoded as UTF-8 and stored.
		String stripped = commitMessage.replace("\r\n", "\n");

		RepositoryUrl url = target.getUrl();
		long revision = target.getRevision();
		// The repository is opened at the root fetched for the target URL, since Subversion
		// revision properties belong to a revision of the whole repository.
		SVNRepository repository = subTask.createRepository(RepoQueries.fetchRepositoryRoot(url, subTask), true);

		byte[] bytes;
		try {
			bytes = stripped.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new OfflineException(e);
		}
		repository.setRevisionPropertyValue(revision, "svn:log", SVNPropertyValue.create("svn:log", bytes));

		if (logCache.isCached(url.toUrl())) {
			RepositoryCache repositoryCache = logCache.getCache(url, url, subTask, getErrorHandler(), true, true, true);

			// The cache is addressed by the URL its own mapper derives from the target, and any
			// rebuild starts at the edited revision.
			RepositoryUrl cacheUrl = RepositoryUrl.fromUrlUnchecked(repositoryCache.getUrlMapper().toRepositoryUrl(url.toUrl()));
			boolean shouldRebuild;
			// Ask before rebuilding when the cache reaches far beyond the changed revision
			if (repositoryCache.getHeadRevision(cacheUrl, subTask) > revision + 100) {
				// For an edit to revision 500, a cache head of 650 exceeds 600 and the user is
				// asked; a head of 580 rebuilds without asking.
				shouldRebuild = DialogHelper.askQuestion("Rebuild Log Cache", "Do you now want to rebuild the log cache?",
						"The log cache for " + cacheUrl.getDecodedUrl() + " has to be rebuilt starting with revision " + revision + ".",
						"Rebuild", false, getErrorHandler());
			} else {
				shouldRebuild = true;
			}
			if (shouldRebuild) {
				LogRebuildRunner.rebuild(new FixedUrlRevision(cacheUrl, revision), subTask, progressMonitor, operationHandle, logCache, null, getErrorHandler());
			}
		}

		// The revision is reloaded whether or not the cache was rebuilt, and the task returns no
		// consumer.
		commitAction.loadRevision(revision, progressMonitor, operationHandle);
		return null;
	}
}
