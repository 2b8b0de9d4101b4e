package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Shows the diff of a revision block of the left viewer and its counterpart in the right viewer,
 * through the lookup of the compare it belongs to.
 */
abstract class DiffAction {
    protected final ViewerFactory left;
    protected final ViewerFactory right;
    protected final Lookup view;
    protected final ModelProvider state;

    protected DiffAction(@NotNull ViewerFactory left,
                         @NotNull ViewerFactory right,
                         @NotNull Lookup view,
                         @NotNull ModelProvider state) {
        this.left = left;
        this.right = right;
        this.view = view;
        this.state = state;
    }

    /**
     * These parameters hide the fields of the same name. They are revisions, not the viewer
     * factories, and are handed to the lookup unchanged.
     */
    protected final void showDiff(@NotNull RevisionBase left, @NotNull RevisionBase right, boolean wide) {
        view.showDiff(left, right, wide);
    }
}
