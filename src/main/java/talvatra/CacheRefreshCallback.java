/*
 * Consumer that flushes the wrapped SortedLogEntryStore when called with a non-null DialogHost;
 * the host is only null-checked.
 */
package talvatra;

class CacheRefreshCallback implements ResourceConsumer {
    final SortedLogEntryStore cache;

    CacheRefreshCallback(final SortedLogEntryStore cache) {
        this.cache = cache;
    }

    @Override
    public void accept(final DialogHost dialogHost) {
        if (dialogHost == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        this.cache.flush();
    }
}
