/*
 * On accept, builds a detached log context from the owning open-file task's services and shows the
 * revision graph for the target URL, passing whether the node is a file and a choice handler bound
 * to the same dialog host.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class PropertyCommitRequest implements ResourceConsumer {
  final RepositoryUrl target;
  final OpenFileTask owner;

  PropertyCommitRequest(OpenFileTask owner, RepositoryUrl target) {
    this.owner = owner;
    this.target = target;
  }

  public void accept(@NotNull DialogHost context) {
    ServiceContext2 definition = owner.options;
    LogContext logContext = LogContext.createDetached(null, owner.owner.settings,
        definition.createTask(owner.owner.viewer), owner.owner.browser,
        definition.getTreeState(), owner.owner.viewer, definition.getEventBus());
    RevisionGraphConflictAction.showRevisionGraph(!owner.isDirectory, owner.path, logContext, target,
        new RevisionGraphChoiceHandler(this, logContext, context), context);
  }
}
