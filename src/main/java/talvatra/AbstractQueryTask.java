package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * An action on a query: enabled while the query can give it work and is not busy, and running
 * that work when performed. onComplete is called when the work it started is done.
 */
public abstract class AbstractQueryTask<Q> extends ModelAction {

    protected AbstractQueryTask(@NotNull Q query) {
        super(query);
    }

    protected abstract boolean canRun(@NotNull Q query);

    protected abstract void runTask(@NotNull Q query);

    @Override
    protected boolean checkContext(Object query) {
        // canRun is asked only after the base check passes, so it never sees a context the base
        // rejected.
        return super.checkContext(query) && canRun((Q) query);
    }

    @Override
    protected void performContext(Object query) {
        runTask((Q) query);
    }

    public void onComplete() {
        // Recomputes the state once the work is done, so the action reflects the query again.
        updateState();
    }
}
