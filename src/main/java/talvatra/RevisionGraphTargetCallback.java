/*
 * Holds one graph request between the repository lookup and the layout dialog. Once the repository
 * URL is located, it opens the scope choice and offers children only for directories.
 * RevisionGraphSelectionCallback later reads its saved fields to build the graph task.
 */
package talvatra;

final class RevisionGraphTargetCallback implements RepositoryHandler {
    final ChangePath path;
    final UrlRevision urlRevision;
    final LogContext logContext;
    final DialogHost dialogHost;
    final RequestHandler requestHandler;
    final ViewContext viewContext;
    RevisionGraphTargetCallback(final ChangePath path, final UrlRevision urlRevision,
                                final LogContext logContext, final DialogHost dialogHost,
                                final RequestHandler requestHandler, final ViewContext viewContext) {
        this.path = path;
        this.urlRevision = urlRevision;
        this.logContext = logContext;
        this.dialogHost = dialogHost;
        this.requestHandler = requestHandler;
        this.viewContext = viewContext;
    }

    public void handleLocation(RepositoryUrl url) {
        // The working-copy URL is the start URL, and the located repository URL is passed as the
        // layout argument.
        RevisionGraphConflictAction.showRevisionGraph(this.path.isDirectory(), this.urlRevision.getUrl(), this.logContext, url, new RevisionGraphSelectionCallback(this), this.dialogHost);
    }
}
