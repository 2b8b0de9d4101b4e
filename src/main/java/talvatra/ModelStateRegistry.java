package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Registers a model's running refresh stages; each get returns the listener that the matching set
 * hands back once the stage is over.
 */
public interface ModelStateRegistry {
    /**
     * Each get pairs with its set: the listener returned here for the model's cache stage goes
     * back to setCacheState once that stage ends.
     */
    ProgressMessageListener getCacheState(@NotNull WorkingCopyModel model);

    void setCacheState(@NotNull ProgressMessageListener listener);

    ProgressMessageListener getRemoteState(@NotNull WorkingCopyModel model);

    void setRemoteState(@NotNull ProgressMessageListener listener);

    ProgressMessageListener getLocksState(@NotNull WorkingCopyModel model);

    void setLocksState(@NotNull ProgressMessageListener listener);

    ProgressMessageListener getTransactionState(@NotNull WorkingCopyModel model);

    void setTransactionState(@NotNull ProgressMessageListener listener);
}
