package talvatra;

/**
 * How the changes of a diff are cut: STANDARD keeps every common line between two changes, JOIN
 * makes one change of two that only blank lines keep apart.
 */
public final class DiffAlgorithm {
    public static final int STANDARD = 0;
    public static final int JOIN = 1;

    private final int kind;

    private DiffAlgorithm(int kind) {
        this.kind = kind;
    }

    public HunkScorer createScorer() {
        // Only JOIN turns on the scorer's joining of changes.
        return new HunkScorer(kind == JOIN);
    }

    public static final class Factory {
        public DiffAlgorithm create(int kind) {
            // A kind other than the two constants fails here, before any scorer is made.
            if (kind != STANDARD && kind != JOIN) {
                throw new IllegalArgumentException("Unknown diff algorithm " + kind);
            }
            return new DiffAlgorithm(kind);
        }
    }
}
