/*
 * Sortable, right-aligned column that shows a candidate's similarity as a whole percentage and
 * orders candidates by similarity.
 */
package talvatra;

final class ProgressColumn extends SortedColumn {
    /**
     * AlternativeSwitchDialog also uses this constant to name this column when it applies column
     * widths.
     */
    public static final String COLUMN_TITLE = MoveStrings.getSimilarityColumn();

    public ProgressColumn() {
        super(COLUMN_TITLE);
    }

    public String formatProgress(MoveCandidate candidate) {
        if (candidate == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            double value = candidate.getSimilarity();
            // Truncates rather than rounds, e.g. 0.876 gives "87%" and 0.999 gives "99%".
            return (int) Math.floor(value * 100) + "%";
        }
    }

    public int compareProgress(MoveCandidate x, MoveCandidate y, boolean directed) {
        if (x == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (y == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else {
            // Compares the raw similarities, so 0.871 and 0.879 sort apart even though both show
            // 87%; the directed flag is then applied by CompareUtils.
            return CompareUtils.compareDirected(CompareUtils.compareDoubles(x.getSimilarity(), y.getSimilarity()), directed);
        }
    }

    @Override
    public boolean isCellRightAligned() {
        return true;
    }

    @Override
    public String formatValue(Object value) {
        return this.formatProgress((MoveCandidate) value);
    }

    public int compareValues(Object x, Object y, boolean directed) {
        return this.compareProgress((MoveCandidate) x, (MoveCandidate) y, directed);
    }
}
