package talvatra;

/**
 * Tells how much a common line holds two changes apart: a weak line, one that is blank once
 * trimmed, does not when weak lines are joined over.
 */
final class HunkScorer {
    private final boolean joinWeakLines;

    HunkScorer(boolean joinWeakLines) {
        this.joinWeakLines = joinWeakLines;
    }

    /**
     * Without joining, every line separates; with it, a line of only spaces or tabs does not.
     */
    public boolean separates(String line) {
        return !joinWeakLines || line.trim().length() > 0;
    }
}
