/*
 * Final step of the revision graph chain. It takes the chosen scope URL and include-children flag,
 * and builds the graph panel factory and task from the values saved in the target callback. It
 * then submits the task to the request handler.
 */
package talvatra;

class RevisionGraphSelectionCallback implements ObjectSink {
    final RevisionGraphTargetCallback target;

    RevisionGraphSelectionCallback(RevisionGraphTargetCallback targetCallback) {
        this.target = targetCallback;
    }

    public void accept(Pair pair) {
        if (pair == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        RepositoryUrl url = (RepositoryUrl) pair.getFirst();
        // Unboxing needs a non-null Boolean. In every Pair built by the callbacks in this package,
        // the second value is a boolean literal or a dialog flag.
        boolean includeChildren = (Boolean) pair.getSecond();
        GraphPanelFactory graphPanelFactory = new GraphPanelFactory(this.target.path.isDirectory(), this.target.logContext.getHost().getViewModel(), this.target.path.getRepositoryLocation());
        RevisionGraphTask revisionGraphTask = new RevisionGraphTask(this.target.urlRevision, this.target.path.getRepositoryLocation(), url, includeChildren, graphPanelFactory, this.target.dialogHost, this.target.logContext);
        this.target.requestHandler.handle(CommandWrapper.create(this.target.viewContext, revisionGraphTask));
    }

    // Untyped entry point of the sink interface.
    public void accept(Object o) {
        accept((Pair) o);
    }
}
