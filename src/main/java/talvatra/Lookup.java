package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Where a revision compare shows the diff of two revision blocks.
 */
public interface Lookup {
    /**
     * Both revisions are required, as the left and right side of the diff.
     */
    void showDiff(@NotNull RevisionBase left, @NotNull RevisionBase right, boolean wide);
}
