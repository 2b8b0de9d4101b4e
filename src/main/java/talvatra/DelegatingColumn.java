/*
 * Column that displays MoveSuggestionRow objects by forwarding formatting, alignment and sorting
 * to another column, applied to each row's current candidate. It takes its id from the delegate.
 */
package talvatra;

final class DelegatingColumn extends SortedColumn {
    private final SortedColumn delegate;

    public DelegatingColumn(SortedColumn delegate) {
        super(delegate.getId());
        if (delegate == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            this.delegate = delegate;
        }
    }

    public String formatDelegated(MoveSuggestionRow item) {
        if (item == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            // The delegate sees only the row's current candidate, so changing that candidate
            // changes what this column shows.
            return this.delegate.formatValue(item.getCurrent());
        }
    }

    public int compareDelegated(MoveSuggestionRow item1, MoveSuggestionRow item2, boolean b) {
        if (item1 == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (item2 == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else {
            // Rows are ordered by their current candidates, and the direction flag is passed
            // through unchanged.
            return this.delegate.compareValues(item1.getCurrent(), item2.getCurrent(), b);
        }
    }

    @Override
    public boolean isCellRightAligned() {
        return this.delegate.isCellRightAligned();
    }

    @Override
    public String formatValue(Object object) {
        // Values that are not MoveSuggestionRow throw ClassCastException.
        return this.formatDelegated((MoveSuggestionRow) object);
    }

    public int compareValues(Object object1, Object object2, boolean b) {
        return this.compareDelegated((MoveSuggestionRow) object1, (MoveSuggestionRow) object2, b);
    }
}
