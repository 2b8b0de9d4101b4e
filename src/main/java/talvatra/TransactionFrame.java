package talvatra;

import java.util.Map;

/**
 * Told of the transactions a refresh of the transaction frame completed and of those still open.
 */
public interface TransactionFrame {

    void applyResults(Map completed, Map remaining);
}
