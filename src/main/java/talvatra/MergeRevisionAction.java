package talvatra;

import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * Merges one selected revision into the working copy: after a confirmation, the revision is
 * merged into the working copy location of the selected entry.
 */
public final class MergeRevisionAction extends SelectionAction {
    private final DialogHost context;
    private final CommandInvoker executor;

    /**
     * Without an executor, the commands run through the log context's own one.
     */
    public static MergeRevisionAction create(final LogSelectionSource selectionHost, @Nullable final CommandInvoker executor,
                                        final DialogHost context) {
        if (selectionHost == null) {
            // A null host fails here, before the constructor would register the action with it.
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        return new MergeRevisionAction(selectionHost, executor != null ? executor : selectionHost.getLogContext().getRevisionRange(), context);
    }

    private MergeRevisionAction(final LogSelectionSource selectionHost, final CommandInvoker executor, final DialogHost context) {
        super(selectionHost);
        this.executor = executor;
        this.context = context;
        // The action registers itself from the constructor, so every action made through create is
        // known to the host.
        selectionHost.addAction(this);
    }

    protected boolean isEnabled(final LogSelectionSource selectionHost) {
        if (selectionHost.isBusy()) {
            return false;
        }
        // The action is enabled only when the host is not busy and exactly one entry with revision
        // info is selected.
        List entries = selectionHost.getEntries(true, true, false);
        return entries.size() == 1 && selectionHost.getRevisionInfo((AnchorProvider) entries.get(0)) != null;
    }

    protected void executeOn(final LogSelectionSource selectionHost) {
        // Checked again at execution, since the selection can change after enabling. A mismatch
        // does nothing.
        List entries = selectionHost.getEntries(true, true, false);
        if (entries.size() != 1) {
            return;
        }
        AnchorProvider entry = (AnchorProvider) entries.get(0);
        ResolvedLocation info = selectionHost.getRevisionInfo(entry);
        if (info == null) {
            return;
        }
        // The target is the entry's working copy location. The source is its anchor URL at its
        // revision number.
        MergeRevisionOperation.confirmAndMerge(info.getLocation(), new FixedUrlRevision(entry.getAnchorUrl(), entry.getRevisionInfo().getRevisionNumber()), executor, context);
    }

    @Override
    protected void execute(Object source) {
        // The source must be a LogSelectionSource, or the cast throws.
        this.executeOn((LogSelectionSource) source);
    }

    @Override
    protected boolean isEnabled(Object source) {
        return this.isEnabled((LogSelectionSource) source);
    }
}
