package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Hands out subscriptions and gives each the items it currently sees.
 */
public interface SubscriptionRegistry {

    @NotNull
    List getItems(@NotNull Subscription subscription);

    void unsubscribe(@NotNull Subscription subscription);
}
