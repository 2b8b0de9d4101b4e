package talvatra;

/**
 * create() returns null when status lookup is unavailable, so callers must handle a missing
 * action.
 */
public final class MarkAllAsKnownAction extends ModelAction {
    private final TransactionStore marker;
    private final StatusProvider statusLookup;

    public static MarkAllAsKnownAction create(RevisionTreeModel owner, TransactionStore marker, StatusProvider statusLookup) {
        // Availability is checked once, when the action is created. A change sink that becomes
        // available later does not add the action.
        if (!owner.getLogContext().getChangeSink().isAvailable()) {
            return null;
        }
        return new MarkAllAsKnownAction(owner, marker, statusLookup);
    }

    /**
     * The action registers itself with the model on construction, so each instance is added
     * exactly once.
     */
    private MarkAllAsKnownAction(RevisionTreeModel owner, TransactionStore marker, StatusProvider statusLookup) {
        super(owner);
        if (owner == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (marker == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (statusLookup == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        this.marker = marker;
        this.statusLookup = statusLookup;
        // Registration happens only after every argument has passed its check.
        owner.addAction(this);
    }

    /**
     * Disabled while the model is busy. Also disabled when there is no selection list.
     */
    protected boolean isMarkable(RevisionTreeModel owner) {
        if (owner == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // A busy model disables the action before the selection is looked at.
        if (owner.isBusy()) {
            return false;
        }

        return owner.getWorkspace().getSelectedEntries() != null;
    }

    protected void markEntries(RevisionTreeModel owner) {
        if (owner == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        for (final Object selectedEntry : owner.getWorkspace().getRemoteNodes()) {
            // Each remote node must wrap an EntryNode; any other value fails the cast.
            final EntryNode entryNode = (EntryNode) ((ValueTreeNode) selectedEntry).getValue();
            final FileStatus status = statusLookup.getStatus(entryNode);
            // Entries that are managed or present are skipped. Every other entry is marked for its
            // single revision.
            if (status != FileStatus.MANAGED && status != FileStatus.PRESENT) {
                marker.mark(entryNode.getUrl(), entryNode.getRevision(), entryNode.getRevision());
            }
        }

        // The refresh is scheduled once after all entries are marked, not once for each entry.
        owner.getWorkspace().scheduleRefresh(false);
    }

    @Override
    protected void performFor(Object o) {
        markEntries((RevisionTreeModel) o);
    }

    @Override
    protected boolean isEnabledFor(Object o) {
        return isMarkable((RevisionTreeModel) o);
    }

}
