package talvatra;

import java.util.List;

/**
 * Called with the items of a subscription when they change.
 */
public interface SubscriptionListener {
    /**
     * Receives the subscription's items each time they change.
     */
    void onChanged(List list);
}
