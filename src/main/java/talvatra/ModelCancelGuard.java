/*
 * Wraps an optional TransactionFlags so that a cancelled WorkingCopyModel also reports cache-only
 * mode. With a null delegate, transactions are never disabled.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

final class ModelCancelGuard implements TransactionFlags {
    private final TransactionFlags delegate;
    private final WorkingCopyModel model;

    ModelCancelGuard(TransactionFlags delegate, @NotNull WorkingCopyModel model) {
      this.delegate = delegate;
      this.model = model;
    }

    public boolean isTransactionsDisabled() {
      return delegate != null && delegate.isTransactionsDisabled();
    }

    public boolean isCacheOnly() {
      if (delegate != null) {
        if (delegate.isCacheOnly()) return true;
      }
      // Takes the same lock that markCancelled takes, so the write made there is seen here.
      synchronized (model) {
        return model.cancelled;
      }
    }
  }
