package talvatra;

import org.jetbrains.annotations.NotNull;

final class RevisionKeyComparatorOps extends SortedColumn {

    public RevisionKeyComparatorOps() {
        super(TagBrowserStrings.getRevisionColumn());
    }

    /**
     * Shows only the numeric revision of the key's fixed revision, without the name.
     */
    public String formatRevision(@NotNull final NamedRevision key) {
        return String.valueOf(key.getRevision().getRevision());
    }

    /**
     * Orders by numeric revision alone, so two entries with the same revision compare equal
     * whatever their names; the ascending flag is passed on to LongComparators unchanged.
     */
    public int compareRevisions(@NotNull final NamedRevision key, @NotNull final NamedRevision key1, final boolean ascending) {
        return LongComparators.compareNullable(key.getRevision().getRevision(), key1.getRevision().getRevision(), ascending);
    }

    @Override
    public boolean isCellRightAligned() {
        return true;
    }

    @Override
    public String formatValue(final Object value) {
        return formatRevision((NamedRevision)value);
    }

    /**
     * Untyped entry point for the column; both values must be NamedRevision or the cast throws.
     */
    public int compareValues(final Object value, final Object value1, final boolean ascending) {
        return compareRevisions((NamedRevision)value, (NamedRevision)value1, ascending);
    }
}
