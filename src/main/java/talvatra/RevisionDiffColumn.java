/*
 * Column that shows the display path of a candidate's source parent location, but only when it
 * differs from the target's parent.
 */
package talvatra;

final class RevisionDiffColumn extends SortedColumn {
    public RevisionDiffColumn() {
        super(MoveStrings.getSourcePathColumn());
    }

    public String formatRevisionDiff(MoveCandidate candidate) {
        if (candidate == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }

        final RepositoryLocation source = candidate.getSource().getParent(true);
        // Equal parents give null instead of a path, so only candidates that come from another
        // parent show a value.
        if (CompareUtils.equal(candidate.getTarget().getParent(false), source)) {
            return null;
        }

        return source.getDisplayPath();
    }

    @Override
    public String formatValue(Object value) {
        MoveCandidate candidate = (MoveCandidate) value;
        return this.formatRevisionDiff(candidate);
    }
}
