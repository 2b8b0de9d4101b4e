package talvatra;

import org.jetbrains.annotations.NotNull;

final class DiffPairHandler extends DiffAction implements Comparator2 {
    public DiffPairHandler(@NotNull ViewerFactory left,
                           @NotNull ViewerFactory right,
                           @NotNull Lookup view,
                           @NotNull ModelProvider state) {
        super(left, right, view, state);
    }

    public void applyDiff(Revision4 left, Revision4 right, boolean wide) {
        showDiff((RevisionBase) left, (RevisionBase) right, wide);
    }

    /**
     * Untyped entry from Comparator2; both arguments must be Revision4 or the casts throw
     * ClassCastException.
     */
    public void applyDiff(Object left, Object right, boolean wide) {
        this.applyDiff((Revision4) left, (Revision4) right, wide);
    }
}
