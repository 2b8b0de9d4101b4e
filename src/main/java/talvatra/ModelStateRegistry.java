package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Registers a model's running refresh stages; each get returns the listener that the matching set
 * hands back once the stage is over.
 */
public interface ModelStateRegistry {
    ProgressListener3 getCacheState(@NotNull WorkingCopyModel model);

    void setCacheState(@NotNull ProgressListener3 listener);

    ProgressListener3 getRemoteState(@NotNull WorkingCopyModel model);

    void setRemoteState(@NotNull ProgressListener3 listener);

    ProgressListener3 getLocksState(@NotNull WorkingCopyModel model);

    void setLocksState(@NotNull ProgressListener3 listener);

    ProgressListener3 getTransactionState(@NotNull WorkingCopyModel model);

    void setTransactionState(@NotNull ProgressListener3 listener);
}
