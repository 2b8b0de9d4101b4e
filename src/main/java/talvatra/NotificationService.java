package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Gives access to the action tree and finds subscriptions by group name.
 */
public interface NotificationService extends ActionVisitor {

    @NotNull
    ActionNode getRoot();

    /**
     * Every call creates a new subscription.
     */
    Subscription findItem(String groupName);

    /**
     * permanently decides whether the notice may be offered again.
     */
    void dismiss(@NotNull ActionDescriptor notice, boolean permanently);

}
