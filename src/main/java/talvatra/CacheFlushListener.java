package talvatra;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

/**
 * Told when a local refresh of a working-copy model starts and, with the paths it was asked for,
 * when it has ended, whether it worked or not.
 */
public interface CacheFlushListener {
    /**
     * Takes no argument, so success and failure can't be told apart here.
     */
    void onFinished();

    void onModelChanged(@NotNull WorkingCopyModel model, @NotNull Collection paths);
}
