package talvatra;

/**
 * Copy From column: shows the label of the source a node was copied from, or null when there is
 * none.
 */
class CopyFromRenderer extends TextColumn {
    private final UrlTriple repositoryNodes;
    private final LabelProvider4 locator;

    public CopyFromRenderer(final UrlTriple repositoryNodes, final LabelProvider4 locator) {
        super("Copy From");
        this.repositoryNodes = repositoryNodes;
        this.locator = locator;
    }

    public String renderCopyFrom(final CopyFromNode node) {
        if (node == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (node.getCopyFrom() != null || node.isCopied()) {
            final RepoPath copyPath = node.getCopyPath();
            // Compares by reference, so equal but distinct revision objects count as different.
            final boolean b = node.getCopyFrom() == node.getTargetRevision();
            if (b && node.getRevisionCopy() != null) {
                return this.locator.getLabel(this.repositoryNodes.getSecond().resolve(copyPath));
            }
            // A detached node copied from a different revision gets no label.
            if (!b && node.isDetached()) {
                return null;
            }
            return this.locator.getLabel(this.repositoryNodes.getFirst().resolve(node.getParent().getPath()));
        }
        return null;
    }

    @Override
    public String getText(final Object o) {
        return this.renderCopyFrom((CopyFromNode)o);
    }
}
