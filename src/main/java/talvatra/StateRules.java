package talvatra;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * The states a commit takes: the entry states it sends and the folder states it sends.
 */
public final class StateRules {
    /**
     * Only static methods; no instances.
     */
    private StateRules() {
    }

    /**
     * The entry states a commit sends; with unversioned, also the unversioned and ignored entries.
     */
    @NotNull
    public static Set requiredStatesOf(boolean withUnversioned) {
        // Entry states come from StatusSets.
        return StatusSets.committable(withUnversioned);
    }

    /**
     * The folder states a commit sends; with unversioned, also unversioned folders.
     */
    @NotNull
    public static Set blockingStatesOf(boolean withUnversioned) {
        // Folder states come from the commit executor's unlock selection, so both share one
        // definition.
        return CommitExecutor.selectUnlockStates(withUnversioned);
    }
}
