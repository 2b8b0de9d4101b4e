package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Shows the revision graph for the target URL and starts graph preparation on the chosen result.
 */
class PropertyCommitRequest implements ResourceConsumer {
  final RepositoryUrl target;
  final OpenFileTask owner;

  PropertyCommitRequest(OpenFileTask owner, RepositoryUrl target) {
    this.owner = owner;
    this.target = target;
  }

  public void accept(@NotNull DialogHost context) {
    // Builds a detached log context for the current revision selection.
    LogContext logContext = LogContext.createDetached(owner.owner.provider, owner.owner.settings,
        owner.context.getRootFor(owner.owner.revisionSelection), owner.owner.model,
        owner.context.getLogSettings(), owner.owner.revisionSelection, owner.context.getFilter());
    RevisionGraphConflictAction.showRevisionGraph(owner.isFile, owner.path, logContext, target,
        new CommitResultHandler2(this, logContext, context), context);
  }
}
