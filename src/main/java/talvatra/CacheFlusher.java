package talvatra;

import java.io.IOException;

/**
 * Saves the status store after a refresh has committed its states.
 */
final class CacheFlusher {
    private static final Logger3 LOG = LoggerFactory3.getLogger("statuscache.cache");
    private static StatusStore store;

    static synchronized void register(final StatusStore statusStore) {
        // A later register replaces the earlier store; registering null stops flushing.
        store = statusStore;
    }

    public static synchronized void flush() {
        if (store == null) {
            return;
        }

        try {
            store.save();
        }
        catch (IOException e) {
            LOG.error(e.getMessage(), e);
        }
    }

    private CacheFlusher() {
    }
}
