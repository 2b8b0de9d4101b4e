package talvatra;

class CommitRootPathColumn extends SortedColumn {
    final ExternalsPage page;

    /**
     * rowKey goes to the sorted column; the page is kept in a field.
     */
    CommitRootPathColumn(ExternalsPage externalsPage, String rowKey) {
        super(rowKey);
        page = externalsPage;
    }

    /**
     * Shows the display path, or null when the location is unset.
     */
    public String getLabel(CommitContext target) {
        if (target == null) {
            throw new IllegalArgumentException();
        }
        RepositoryLocation location = target.getKey().getPath();
        return location != null ? location.getDisplayPath() : null;
    }

    /**
     * Sorts by revision first, in the requested direction; equal revisions fall back to
     * compareValues. For example, revisions 5 and 7 ascending give a negative value.
     */
    public int compareItems(CommitContext a, CommitContext b, boolean ascending) {
        if (a == null) {
            throw new IllegalArgumentException();
        }
        if (b == null) {
            throw new IllegalArgumentException();
        }
        // The revision order is turned to the requested direction before the tie check, so only
        // equal revisions fall through.
        int value = CompareUtils.compareLongs(a.getRevision(), b.getRevision());
        value = CompareUtils.compareDirected(value, ascending);
        if (value != 0) {
            return value;
        }
        // Equal revisions are ordered by compareValues, which also gets the direction.
        value = compareValues(a, b, ascending);
        return value;
    }

    @Override
    public String formatValue(Object source) {
        return getLabel((CommitContext)source);
    }

    /**
     * Untyped overload; an element that is not a CommitContext fails with ClassCastException.
     */
    public int compareItems(Object d1, Object d2, boolean ascending) {
        return compareItems((CommitContext)d1, (CommitContext)d2, ascending);
    }
}
