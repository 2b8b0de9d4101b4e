package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * What the user has already noticed of the notices: seen in the status bar, viewed in the popup.
 */
public interface ActionNode {

    boolean isSeen(@NotNull ActionDescriptor notice);

    /**
     * Viewed in the popup is tracked apart from seen in the status bar.
     */
    boolean isViewed(@NotNull ActionDescriptor notice);
}
