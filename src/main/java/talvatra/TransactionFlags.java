package talvatra;

/**
 * How a scan may touch the working copy: with transactions disabled, or from the cache alone.
 */
public interface TransactionFlags {
    /**
     * NONE allows transactions and does not restrict the scan to the cache.
     */
    TransactionFlags NONE = new TransactionFlags() {
        public boolean isTransactionsDisabled() {
            return false;
        }

        public boolean isCacheOnly() {
            return false;
        }
    };

    boolean isTransactionsDisabled();

    boolean isCacheOnly();
}
