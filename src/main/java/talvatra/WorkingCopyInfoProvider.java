/*
 * Selection source over a view and its context. The current revision comes from the view's model,
 * and the URL, formatter, layout lookup and writer come from the context.
 */
package talvatra;

public final class WorkingCopyInfoProvider implements SelectionSource {
    private final View workingCopy;
    private final ViewContext context;

    public WorkingCopyInfoProvider(final View workingCopy, final ViewContext context) {
        this.workingCopy = workingCopy;
        this.context = context;
    }

    @Override
    public UrlRevision getCurrentRevision() throws InvalidFieldException {
        return this.workingCopy.buildModel();
    }

    @Override
    public RepositoryUrl getUrl() {
        try {
            final UrlRevision target = this.getCurrentRevision();
            // Returns null instead of throwing when the view yields no revision or a field fails
            // validation.
            return (target != null) ? this.context.findParent(target.getUrl()) : null;
        }
        catch (InvalidFieldException invalidPathException) {
            return null;
        }
    }

    @Override
    public RepositoryUrlFormatter getUrlFormatter() {
        // Builds a new formatter over the current layouts on each call.
        return new LayoutLabelProvider(this.context.getTagBranchLayouts());
    }

    @Override
    public LayoutPaths lookupNode(final RepositoryUrl repositoryUrl) {
        final TagBranchLayout layout = this.context.getTagBranchLayouts().findLayout(repositoryUrl, true);
        // Null when no layout matches the URL.
        return (layout != null) ? layout.getMatcher() : null;
    }

    @Override
    public LogLineSink getMessageWriter() {
        return this.context.asWriter();
    }
}
