package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Registers requests with the disposable context so they are bound to its lifetime rather than run
 * at once.
 */
class ContextBoundRequestHandler implements RequestHandler {
  ContextBoundRequestHandler(final RepositoryConnection owner, final Disposable context) {
    this.owner = owner;
    this.context = context;
  }

  public void handle(final @NotNull TaskRunner2 abstractTask) {
    // Nothing runs here; the context receives a delegate that holds this handler and the task.
    context.handle(new ReloadDelegate(this, abstractTask));
  }

  final RepositoryConnection owner;
  final Disposable context;
}
