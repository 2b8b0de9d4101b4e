/*
 * Wraps a TaskRunner2 for a ContextBoundRequestHandler, reaching the repository state through the
 * handler's owner. A null log or null options throw before the delegate runs.
 */
package talvatra;

/**
 * Runs the wrapped task, then reloads the owner's context when the root node is not sorted.
 */
class ReloadDelegate implements TaskRunner2 {
    final ContextBoundRequestHandler owner;
    final TaskRunner2 delegate;

    ReloadDelegate(ContextBoundRequestHandler callback, TaskRunner2 runner) {
        owner = callback;
        delegate = runner;
    }

    public ResourceConsumer execute(ProgressLog log, ApplyOptions options) {
        if (log == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (options == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        ResourceConsumer result = delegate.execute(log, options);
        // The options are checked only after the delegate has already run with them.
        Preconditions.check(options);
        RootPathNode rootNode = owner.owner.repositoryState.getRootNode();
        if (rootNode == null) {
            // With no root node, the delegate's result is discarded and null is returned instead.
            return null;
        }
        if (!rootNode.isSorted()) {
            owner.context.reload();
        }
        return result;
    }
}
