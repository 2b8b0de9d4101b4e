/*
 * Handles the primary choice of the annotate view opened by ChangesetUpdateAction. It reads the
 * file info and binary flag from the view, builds a detached log context from the owning action's
 * fields, and dispatches an AnnotateSvnTask through the connection's listeners.
 */
package talvatra;

class ChangesetUpdateCallback extends PrimaryChoiceListener {
  final AnnotateView task;
  final ServiceContext2 context;
  final RepositoryUrl location;
  final DialogHost shell;
  final ChangesetUpdateAction owner;

  ChangesetUpdateCallback(ChangesetUpdateAction owner, AnnotateView task, ServiceContext2 context, RepositoryUrl location, DialogHost shell) {
    this.owner = owner;
    this.task = task;
    this.context = context;
    this.location = location;
    this.shell = shell;
  }

  @Override
  protected void onPrimary() {
    RevisionResolver resolver = this.task.getFileInfo();
    boolean binary = this.task.isBinary();
    // Without file info there is nothing to annotate, so the choice is dropped and no task is
    // dispatched.
    if (resolver == null) {
      return;
    }

    SessionRepositoryProvider provider = owner.actionContext.getProvider();
    LogContext logContext = LogContext.createDetached(owner.repository, owner.options, context.createTask(owner.actionContext), owner.resolver, context.getTreeState(), owner.actionContext, context.getEventBus());
    // The annotated URL is pinned to the revision the browser currently shows.
    owner.actionContext.getListeners().dispatch(new AnnotateSvnTask(UrlRevision.ofRevision(location, owner.actionContext.getRevision()), resolver, binary, provider, logContext, shell));
  }


}
