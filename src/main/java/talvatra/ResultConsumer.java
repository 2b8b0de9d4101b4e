/*
 * Callback that is handed a non-null repository path result.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public interface ResultConsumer {
    void onResult(@NotNull RepoPath result);
}
