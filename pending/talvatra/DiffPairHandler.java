/*
 * Routes diff requests to showDiff, whether they arrive through the untyped or the typed
 * applyDiff, so each revision must be both a ComparedRevision and a RevisionBase.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

final class DiffPairHandler extends DiffAction implements RevisionDiffHandler {
    public DiffPairHandler(@NotNull ViewerFactory left,
                           @NotNull ViewerFactory right,
                           @NotNull Lookup view,
                           @NotNull ModelProvider state) {
        super(left, right, view, state);
    }

    public void applyDiff(ComparedRevision left, ComparedRevision right, boolean wide) {
        // A ComparedRevision that is not also a RevisionBase makes this cast throw
        // ClassCastException before showDiff runs; wide is passed on unchanged.
        showDiff((RevisionBase) left, (RevisionBase) right, wide);
    }

    /**
     * Untyped entry from RevisionDiffHandler; both arguments must be ComparedRevision or the casts throw
     * ClassCastException.
     */
    public void applyDiff(Object left, Object right, boolean wide) {
        this.applyDiff((ComparedRevision) left, (ComparedRevision) right, wide);
    }
}
