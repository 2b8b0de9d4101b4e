package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * A watched location with the range of transactions that is shown for it.
 */
public final class TransactionEntry {

    private final RevisionRef location;
    private final TransactionRange range;

    public TransactionEntry(@NotNull RevisionRef location, TransactionRange range) {
        this.location = location;
        this.range = range;
    }

    @NotNull
    public RevisionRef getLocation() {
        return location;
    }

    public TransactionRange getRange() {
        return range;
    }

    @Override
    public boolean equals(final Object object) {
        if (!(object instanceof TransactionEntry)) {
            return false;
        }

        final TransactionEntry entry = (TransactionEntry)object;
        // The range may be null, so it is compared through CompareUtils rather than by its own
        // equals.
        return location.equals(entry.location) && CompareUtils.equal(range, entry.range);
    }

    @Override
    public int hashCode() {
        // Only the location is hashed, which agrees with equals; entries that differ only in range
        // share a hash.
        return location.hashCode();
    }

    @Override
    public String toString() {
        return location.toString();
    }
}
