package talvatra;

/**
 * Forwards only cancellation queries. setCancelled is deliberately ignored.
 */
final class CancellableAdapter implements ApplyOptions {
    private final CacheRefreshListener delegate;

    public CancellableAdapter(CacheRefreshListener delegate) {
        this.delegate = delegate;
    }

    public boolean isCancelled() {
        return delegate.isCancelled();
    }

    public void setCancelled(boolean cancelled) {
    }
}
