package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The branches a branch view lists, with listeners told when they or their order change.
 */
interface BranchSource {
    @NotNull
    List getBranches();

    void addListener(@NotNull BranchChangeListener listener);

    /**
     * Tells every listener added through addListener that the branches or their order changed.
     */
    void notifyChanged();
}
