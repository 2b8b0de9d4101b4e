/*
 * Column that shows a candidate's source path only when it differs from the target path.
 */
package talvatra;

final class TargetDiffColumn extends SortedColumn {
    public TargetDiffColumn() {
        super(MoveStrings.getSourceColumn());
    }

    public String formatTargetDiff(MoveCandidate candidate) {
        if (candidate == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }

        final String local = candidate.getSource().getPathString();
        if (CompareUtils.equal(candidate.getTarget().getPathString(), local)) {
            return null;
        }

        return local;
    }

    @Override
    public String formatValue(Object value) {
        return this.formatTargetDiff((MoveCandidate) value);
    }
}
