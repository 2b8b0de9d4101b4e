package talvatra;

import java.util.Map;

/**
 * A null map means every lookup finds nothing.
 */
public final class MappedResultProvider {
    private final Map entries;

    public MappedResultProvider(Map entries) {
        this.entries = entries;
    }

    public synchronized ResolvedLocation findEntry(AnchorProvider z) {
        if (entries == null) {
            return null;
        }

        return (ResolvedLocation) entries.get(z);
    }
}
