package talvatra;

/**
 * Runs schedule on the SWT thread for the first-page refresh in addEntry.
 */
class CacheRefreshRunnable implements Runnable {
    final LogCache2 cache;

    CacheRefreshRunnable(final LogCache2 cache) {
        this.cache = cache;
    }

    public void run() {
        this.cache.flush();
    }
}
