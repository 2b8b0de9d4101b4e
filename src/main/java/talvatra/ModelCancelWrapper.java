/*
 * Wraps an optional ApplyOptions so that a cancelled WorkingCopyModel also reads as cancelled.
 * setCancelled only reaches the delegate and never changes the model's own flag.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

final class ModelCancelWrapper implements ApplyOptions {
    private final ApplyOptions delegate;
    private final WorkingCopyModel model;

    ModelCancelWrapper(ApplyOptions delegate, @NotNull WorkingCopyModel model) {
      this.delegate = delegate;
      this.model = model;
    }

    public boolean isCancelled() {
      if (delegate != null) {
        if (delegate.isCancelled()) return true;
      }
      // Same lock as markCancelled.
      synchronized (model) {
        return model.cancelled;
      }
    }

    public void setCancelled(boolean cancelled) {
      if (delegate != null) {
        delegate.setCancelled(cancelled);
      }
    }
  }
