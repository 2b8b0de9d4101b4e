/*
 * Wraps a TaskRunner2 so that a commit also refreshes the browser. It runs the delegate and clears
 * the root node's head revision. It then posts a full reload to the SWT thread and runs the tree
 * state's own task with the same log and options. Finally it fires a change event and returns both
 * results combined, so the delegate's result is consumed first.
 */
package talvatra;

import com.miratra.app.gui.SwtThreads;

class ReloadCommitHandler implements TaskRunner2 {
    final TaskRunner2 delegate;
    final RepositoryConnection browser;

    ReloadCommitHandler(RepositoryConnection connection, TaskRunner2 runner) {
        browser = connection;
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
        RootPathNode rootNode = browser.repositoryState.getRootPathNode();
        // With no root node yet, nothing is cleared and the steps below still run.
        if (rootNode != null) {
            rootNode.setHeadRevision((Long) null);
        }
        // The view reload is posted to the SWT UI thread and runs asynchronously.
        SwtThreads.runAsync(new ReloadRunnable(this), false);
        ResourceConsumer treeResult = browser.repositoryState.getTreeState().execute(log, options);
        browser.fireChanged();
        return new CombinedResult(this, result, treeResult);
    }
}
