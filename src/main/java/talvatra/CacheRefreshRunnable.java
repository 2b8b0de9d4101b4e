/*
 * Flushes the wrapped SortedLogEntryStore when run, on whatever thread runs it.
 */
package talvatra;

class CacheRefreshRunnable implements Runnable {
    final SortedLogEntryStore cache;

    CacheRefreshRunnable(final SortedLogEntryStore cache) {
        this.cache = cache;
    }

    public void run() {
        this.cache.flush();
    }
}
