package talvatra;

/**
 * Counts the scans that run at a time; each acquireCounter is balanced by one releaseCounter.
 */
public interface ScanCollector {
    /**
     * Does nothing, for callers that do not count scans.
     */
    ScanCollector DEFAULT = new ScanCollector() {
        public void acquireCounter() {
        }

        public void releaseCounter() {
        }
    };

    void acquireCounter();

    void releaseCounter();
}
