package talvatra;

import java.util.List;

/**
 * Told when the log caches of entries have been brought to a revision.
 */
interface TransactionStatusCallback {
	/**
	 * The raw List holds the entries whose log caches reached revision.
	 */
	void markDone(List entries, Long revision, boolean populating);
}
