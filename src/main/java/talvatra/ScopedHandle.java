/*
 * Pairs ApplyOptions with an optional ThreadSequencer: acquire and release start and finish one
 * unit on the sequencer, transactions count as disabled while it reports busy, and cache-only mode
 * comes from the options. Without a sequencer the counter calls do nothing and transactions stay
 * enabled.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ScopedHandle implements ScanCollector, TransactionFlags {
    @NotNull
    private final ApplyOptions handle;
    @Nullable
    private final ThreadSequencer counter;

    public ScopedHandle(@NotNull ApplyOptions handle, @Nullable ThreadSequencer counter) {
        this.handle = Diagnostics.checkNotNull(handle);
        this.counter = counter;
    }

    public void acquireCounter() {
        if (counter == null) {
            return;
        }

        counter.start(1);
    }

    public void releaseCounter() {
        if (counter == null) {
            return;
        }

        counter.finish(1);
    }

    public boolean isTransactionsDisabled() {
        if (counter == null) {
            return false;
        }

        return counter.isBusy(0);
    }

    public boolean isCacheOnly() {
        return handle.isCacheOnly();
    }
}
