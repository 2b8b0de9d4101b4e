/*
 * Finishes a successful layout check by restarting the checkout panel at the checked repository
 * URL with the discovered repository root.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class LayoutCheckedResult implements ResourceConsumer {
    final RepositoryUrl rootUrl;

    @NotNull
    final RepositoryLayoutTask task;

    LayoutCheckedResult(final RepositoryLayoutTask task, final RepositoryUrl rootUrl) {
        this.task = task;
        this.rootUrl = rootUrl;
    }

    public void accept(@NotNull final DialogHost dialogHost) {
        // The same URL fills both halves of the PathPair, and the revision and panel come from the
        // task that produced this result.
        RepositoryLayoutTask.start(new PathPair(task.repositoryUrl, task.repositoryUrl),
                task.revision, rootUrl, task.checkOutTask);
    }
}
