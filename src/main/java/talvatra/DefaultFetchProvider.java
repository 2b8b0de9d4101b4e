package talvatra;

final class DefaultFetchProvider implements NodeCreator {
    /**
     * Each call creates a new, empty property history entry.
     */
    public Visitor create() {
        return PropertyHistoryEntry.create();
    }
}
