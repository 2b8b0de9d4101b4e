/*
 * Compares two repository URL endpoints, each at a revision, and chooses a view by node kind. run
 * opens a second repository session and resolves each missing revision to the latest one. If
 * either endpoint is a file, PairDiffTask shows a content diff; otherwise UrlDiffSummaryTask
 * builds a summary of the changes. The second session is closed in a finally block on every path,
 * including early returns and exceptions.
 */
package talvatra;

import org.tmatesoft.svn.core.SVNException;

import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.io.SVNRepository;

final class RevisionCompareHandler implements Command {
  private final PatchSpec endpoints;
  private final ComparisonServices environment;
  private final DialogFactory compareContext;
  private final SessionRepositoryProvider sessionFactory;
  private final DialogHost parentWindow;

  public RevisionCompareHandler(
      PatchSpec endpoints,
      ComparisonServices env,
      DialogFactory compareContext,
      SessionRepositoryProvider sessionFactory,
      DialogHost parentWindow) {
    if (endpoints == null) {
      throw new IllegalArgumentException(
          "Argument 0 for @NotNull parameter must not be null"
      );
    } else if (env == null) {
      throw new IllegalArgumentException(
          "Argument 1 for @NotNull parameter must not be null"
      );
    } else if (compareContext == null) {
      throw new IllegalArgumentException(
          "Argument 2 for @NotNull parameter must not be null"
      );
    } else if (sessionFactory == null) {
      throw new IllegalArgumentException(
          "Argument 3 for @NotNull parameter must not be null"
      );
    } else if (parentWindow == null) {
      throw new IllegalArgumentException(
          "Argument 4 for @NotNull parameter must not be null"
      );
    } else {
      // Fails at construction instead of at run time when the app settings have no defaults.
      Diagnostics.checkNotNull(env.getAppContext().getSettings().getDefaults());
      this.endpoints = endpoints;
      this.environment = env;
      this.compareContext = compareContext;
      this.sessionFactory = sessionFactory;
      this.parentWindow = parentWindow;
    }
  }

  /**
   * Temporarily opens a second repository connection.
   */
  public ResourceConsumer run(Repository repository, ProgressLog logger, ApplyOptions parameters) throws SVNException {
    // This session serves the revision lookups and node-kind checks; the summary below uses the
    // repository passed in.
    Repository guardedRepository = this.sessionFactory.getSessionRepository();

    ResourceConsumer result;
    try {
      RepositoryUrl sourceUrl = Diagnostics.checkNotNull(this.endpoints.getSource());
      RepositoryUrl targetUrl = Diagnostics.checkNotNull(this.endpoints.getTarget());
      // Example: a null source revision, with 120 as the latest revision, gives a sourceRev of
      // 120. A revision that is given is used as is.
      long sourceRev = resolveRevision(this.endpoints.getSourceRevision(), sourceUrl, guardedRepository);
      long targetRev = resolveRevision(this.endpoints.getTargetRevision(), targetUrl, guardedRepository);
      FixedUrlRevision sourceEndpoint = new FixedUrlRevision(sourceUrl, sourceRev);
      FixedUrlRevision targetEndpoint = new FixedUrlRevision(targetUrl, targetRev);
      RevisionPair pair = new RevisionPair(sourceEndpoint, targetEndpoint);
      // A file at either endpoint is enough to choose the content diff over the summary.
      if (containsFileChange(pair, guardedRepository)) {
        PairDiffTask.scheduleAndRun(
            pair,
            this.sessionFactory,
            this.parentWindow,
            this.compareContext,
            RepositoryLabels.INSTANCE,
            this.environment.getWorkingCopyContext(),
            this.environment.getConfiguration().getTaskExecutor(),
            this.environment.getLogger(),
            logger,
            parameters);
        // The finally block still closes guardedRepository before this return takes effect.
        return null;
      }

      // The summary receives the endpoints with their revisions as given, and UrlDiffSummaryTask
      // resolves them again on repository.
      result = UrlDiffSummaryTask.summarizeDiff(this.environment, this.endpoints, repository, logger, parameters);
    } finally {
      guardedRepository.close();
    }

    return result;
  }

  /**
   * Replaces a null revision with the latest revision from a connection opened on url. Unlike
   * UrlDiffSummaryTask's version, this does not check the node kind.
   */
  private static long resolveRevision(Long revision, RepositoryUrl url, Repository repository) throws SVNException {
    if (repository == null) {
      throw new IllegalArgumentException(
          "Argument 2 for @NotNull parameter must not be null"
      );
    } else if (revision == null) {
      SVNRepository repo = repository.openRepository(url, true);
      return repo.getLatestRevision();
    } else {
      return revision;
    }
  }

  /**
   * The second endpoint is queried only when the first is not a file.
   */
  private static boolean containsFileChange(RevisionPair pair, Repository repository) throws SVNException {
    if (pair == null) {
      throw new IllegalArgumentException(
          "Argument 0 for @NotNull parameter must not be null"
      );
    } else if (repository == null) {
      throw new IllegalArgumentException(
          "Argument 1 for @NotNull parameter must not be null"
      );
    } else if (isFileNode(pair.getFirst(), repository)) {
      return true;
    } else {
      return isFileNode(pair.getSecond(), repository);
    }
  }

  private static boolean isFileNode(FixedUrlRevision endpoint, Repository repository) throws SVNException {
    if (endpoint == null) {
      throw new IllegalArgumentException(
          "Argument 0 for @NotNull parameter must not be null"
      );
    } else if (repository == null) {
      throw new IllegalArgumentException(
          "Argument 1 for @NotNull parameter must not be null"
      );
    } else {
      // The node is looked up at the endpoint's stated revision. Only SVNNodeKind.FILE gives true;
      // any other kind gives false.
      SVNRepository revRepository = repository.openRepository(endpoint.getUrl(), true);
      RemoteNode entry = RemoteNode.forFixed(revRepository, endpoint);
      return entry.getKind() == SVNNodeKind.FILE;
    }
  }
}
