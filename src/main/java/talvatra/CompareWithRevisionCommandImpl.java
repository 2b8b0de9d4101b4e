/*
 * Concrete compare command that holds an optional revision number and supplies it to the base
 * command's revision lookup.
 */
package talvatra;

import org.tmatesoft.svn.core.SVNException;
import org.jetbrains.annotations.NotNull;

final class CompareWithRevisionCommandImpl extends CompareWithRevisionCommand {
  /**
   * Null means the target's latest revision is fetched from the repository at compare time, once
   * for each processed item.
   */
  final Long revision;

  CompareWithRevisionCommandImpl(
      RepositoryLocation location,
      ChangeDetector repoContext,
      boolean useBaseNotWorkingCopy,
      @NotNull UrlRevision target,
      ProjectView context,
      DialogFactory svnContext,
      RepositoryUrlFormatter revisionFormatter,
      ViewContext clientFactory,
      Logger4 executor,
      boolean swapSides,
      Long revision) {
    super(
        location,
        repoContext,
        useBaseNotWorkingCopy,
        target,
        context,
        svnContext,
        revisionFormatter,
        clientFactory,
        executor,
        swapSides);
    this.revision = revision;
  }

  // Uses the given revision, or the latest revision of the target when none was given.
  @Override
  protected long getRevision(@NotNull UrlRevision target, Repository repository) throws SVNException {
    // A non-null value is unboxed and used as given; otherwise the repository info for the target
    // URL supplies the latest revision.
    return revision != null ? revision : repository.getInfo(target.getUrl(), true).getLatestRevision();
  }
}
