package talvatra;

/**
 * The mappings between a commit's internal objects and the plug-in API objects that stand for
 * them; one instance serves a whole workflow, so objects map back to their originals.
 */
final class CommitConverters {
    /**
     * One instance per workflow, so mapping an API object back returns the same original.
     */
    private final BidirectionalMapper paths = new BidirectionalMapper(new PathMapper());
    private final BidirectionalMapper items = new BidirectionalMapper(new CommitItemMapper());
    /**
     * Receives this while fields are still being set; sources is still null while moves is being
     * created.
     */
    private final BidirectionalMapper moves = new BidirectionalMapper(new CommitMoveSuggestionMapper(this));
    private final BidirectionalMapper sources = new BidirectionalMapper(new CommitMoveSuggestionSourceMapper(this));

    public BidirectionalMapper getPaths() {
        return paths;
    }

    public BidirectionalMapper getItems() {
        return items;
    }

    public BidirectionalMapper getMoves() {
        return moves;
    }

    public BidirectionalMapper getSources() {
        return sources;
    }
}
