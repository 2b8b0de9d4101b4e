/*
 * Table column that shows a merge source's copy-from origin as a label from the
 * RepositoryUrlFormatter.
 */
package talvatra;

class CopyFromRenderer extends TextColumn {
    private final UrlTriple repositoryNodes;
    private final RepositoryUrlFormatter locator;

    public CopyFromRenderer(final UrlTriple repositoryNodes, final RepositoryUrlFormatter locator) {
        super("Copy From");
        this.repositoryNodes = repositoryNodes;
        this.locator = locator;
    }

    public String renderCopyFrom(final MergeSourceModel node) {
        if (node == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // Items that are neither copied nor a copy source show no text.
        if (node.getCopyFrom() != null || node.isCopySource()) {
            final RepoPath copyPath = node.getSecondaryCopyFrom();
            // Compares by reference, as setCopyFrom only takes the item's own path objects.
            final boolean b = node.getCopyFrom() == node.getTargetCopyFrom();
            // Example: the copy-from is the very object returned as target copy-from, and a merge
            // kind is set; the secondary copy-from path is then resolved against the second URL of
            // the triple.
            if (b && node.getMergeKind() != null) {
                return this.locator.getLabel(this.repositoryNodes.getSecond().resolve(copyPath));
            }
            // Applying the changes to the source's own copy-from copies nothing, so it gets no label.
            if (!b && node.getCopyFrom() != null) {
                return null;
            }
            // Reached by a copy source with no copy-from, or by a matching copy-from with no merge
            // kind; the source target path is resolved against the first URL.
            return this.locator.getLabel(this.repositoryNodes.getFirst().resolve(node.getSourceTarget().getPath()));
        }
        return null;
    }

    @Override
    public String getText(final Object o) {
        return this.renderCopyFrom((MergeSourceModel)o);
    }
}
