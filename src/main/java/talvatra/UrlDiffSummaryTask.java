/*
 * Runs a summarized diff between two repository directory URLs and wraps the collected changes in
 * a ResultApplier. summarizeDiff is static and is called both by RevisionCompareHandler and by
 * doRun with this task's fields. It marks the options busy and routes progress through an
 * EdtEventHandler. It checks that both endpoints are directories at their revisions, then runs an
 * SvnDiffSummarize whose receiver feeds a StatusDiffCollector.
 */
package talvatra;

import org.tmatesoft.svn.core.SVNException;

import org.tmatesoft.svn.core.internal.wc2.compat.SvnCodec;
import org.tmatesoft.svn.core.io.SVNRepository;
import org.tmatesoft.svn.core.wc2.SvnDiffSummarize;
import org.tmatesoft.svn.core.wc2.SvnOperationFactory;
import org.tmatesoft.svn.core.wc2.SvnTarget;

public final class UrlDiffSummaryTask extends SvnTask {
  private final PatchSpec endpoints;
  private final ComparisonServices environment;

  public static ResourceConsumer summarizeDiff(
      ComparisonServices environment, PatchSpec spec, Repository repository, ProgressLog logger, ApplyOptions parameters) throws SVNException {
    parameters.setBusy(true);
    EdtEventHandler handler = new EdtEventHandler(new SvnProgressAdapter(logger, parameters));
    SvnOperationFactory svnOperationFactory = repository.createOperationFactory(handler);
    // Both endpoints are checked here, so a URL that is not a directory fails with
    // OfflineException before the diff starts.
    long sourceRev = resolveRevision(spec.getSourceRevision(), spec.getSource(), repository);
    long targetRev = resolveRevision(spec.getTargetRevision(), spec.getTarget(), repository);
    // The collector gets the resolved revision numbers, while the operation's targets get the
    // revisions as given, passed through RevisionSpec.fromNullable.
    StatusDiffCollector statusDiffCollector = new StatusDiffCollector(
        new FixedUrlRevision(spec.getSource(), sourceRev),
        new FixedUrlRevision(spec.getTarget(), targetRev));
    SvnDiffSummarize diffSummarize = svnOperationFactory.createDiffSummarize();
    diffSummarize.setSources(
        SvnTarget.fromURL(spec.getSource().toUrl(), RevisionSpec.fromNullable(spec.getSourceRevision())),
        SvnTarget.fromURL(spec.getTarget().toUrl(), RevisionSpec.fromNullable(spec.getTargetRevision())));
    diffSummarize.setDepth(SvnDepthConverter.convert(spec.getDepth()));
    // Ancestry is ignored exactly when the spec is not recursive.
    diffSummarize.setIgnoreAncestry(!spec.isRecursive());
    diffSummarize.setReceiver(SvnCodec.diffStatusReceiver(statusDiffCollector));
    diffSummarize.run();
    // The collector, now filled by the receiver, is returned inside a ResultApplier together with
    // the environment.
    return new ResultApplier(statusDiffCollector, environment);
  }

  public UrlDiffSummaryTask(
      PatchSpec endpoints, ComparisonServices env, SessionRepositoryProvider sessionFactory, DialogHost parentWindow) {
    // The base constructor runs before the null checks. env is dereferenced without a check, so a
    // null env fails with NullPointerException.
    super(sessionFactory, parentWindow);
    if (sessionFactory == null) {
      throw new IllegalArgumentException(
          "Argument 2 for @NotNull parameter must not be null"
      );
    } else if (parentWindow == null) {
      throw new IllegalArgumentException(
          "Argument 3 for @NotNull parameter must not be null"
      );
    } else {
      Diagnostics.checkNotNull(env.getAppContext().getSettings().getDefaults());
      this.endpoints = endpoints;
      this.environment = env;
    }
  }

  @Override
  protected ResourceConsumer doRun(Repository repository, ProgressLog logger, ApplyOptions parameters) throws SVNException {
    return summarizeDiff(this.environment, this.endpoints, repository, logger, parameters);
  }

  /**
   * Example: a file URL at revision 42 fails with "<url> does not refer to a repository directory
   * at revision 42.", where <url> is formatted by RepositoryLabels. With a null revision, the
   * latest revision is checked and the message ends "at HEAD.".
   */
  private static long resolveRevision(Long revision, RepositoryUrl url, Repository repository) throws SVNException {
    SVNRepository repo = repository.openRepository(url, true);
    long rev = revision != null ? revision : repo.getLatestRevision();
    if (!RemoteNode.forFixed(repo, new FixedUrlRevision(url, rev)).isDirectory()) {
      StringBuilder msg = new StringBuilder();
      msg.append(RepositoryLabels.INSTANCE.format(url));
      msg.append(" does not refer to a repository directory at ");
      if (revision != null) {
        msg.append("revision ");
        msg.append(revision);
      } else {
        msg.append("HEAD");
      }

      msg.append(".");
      throw new OfflineException(msg.toString());
    } else {
      return rev;
    }
  }
}
