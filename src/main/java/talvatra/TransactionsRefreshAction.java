package talvatra;

/**
 * Schedules a MANUAL refresh. Enabled only when the model is dirty, neither the model nor the
 * context is busy, and no refresh is pending.
 */
public class TransactionsRefreshAction extends ModelAction {
    private final CacheUpdateTarget entry;
    private final TransactionManager eventSource;
    private boolean pending;

    public TransactionsRefreshAction(RevisionTreeModel owner, CacheUpdateTarget entry, TransactionManager eventSource) {
        super(owner);
        if (owner == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        this.entry = entry;
        this.eventSource = eventSource;
        // The action registers as the model's handler and listens to the context, whose busy state
        // canRefresh reads.
        owner.setHandler(this);
        eventSource.getContext().addListener(new RefreshListener(this));
    }

    protected final boolean canRefresh(RevisionTreeModel owner) {
        if (owner == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }

        // A busy context disables the action whatever the model's state.
        if (eventSource.getContext().isBusy()) {
            return false;
        }
        if (!owner.isBusy() && owner.isDirty()) {
            // pending is read under the lock because setPending may run on another thread.
            boolean notPending;
            synchronized (this) {
                notPending = !pending;
            }
            return notPending;
        }
        return false;
    }

    protected final void doRefresh(RevisionTreeModel owner) {
        if (owner == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // pending is not changed here; it changes only through setPending.
        eventSource.refresh(entry, RefreshType.MANUAL, true);
    }

    /**
     * May be called from any thread; the enabled state is then recomputed on the UI thread.
     */
    public void setPending(boolean pending) {
        synchronized (this) {
            this.pending = pending;
        }
        // Refreshes the action state on the UI thread after pending changes.
        com.miratra.app.gui.SwtThreads.runNowOrAsync(new RefreshTask(this));
    }

    @Override
    protected void performFor(Object o) {
        // Objects of another type fail the cast. A null passes it and reaches the
        // IllegalArgumentException in doRefresh.
        doRefresh((RevisionTreeModel) o);
    }

    @Override
    protected boolean isEnabledFor(Object o) {
        return canRefresh((RevisionTreeModel) o);
    }
}
