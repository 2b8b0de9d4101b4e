package talvatra;

public final class EntryFactory {
    public static TransactionEntry createEntry(TransactionLocation config, LayoutRegistry layouts, boolean recursive) {
        final RevisionRef cacheEntry = createCacheEntry(config.getName(), config.getUrl(), layouts, recursive);
        return new TransactionEntry(cacheEntry, TransactionDisplayRange.toRange(config.getDays()));
    }

    /**
     * Returns a plain reference with no layout unless a recursive lookup finds a layout that
     * matches the location. In that case the reference points at the layout root plus the relative
     * path.
     */
    public static RevisionRef createCacheEntry(String name, RepositoryUrl location, LayoutRegistry layouts, boolean recursive) {
        final TagBranchLayout layout = layouts != null ? layouts.findLayout(location, true) : null;

        if (layout == null || layout.getMatcher().classify(location) == null || !recursive) {
            return new RevisionRef(name, location, null, null);
        }

        final RepositoryUrl projectLocation = layout.getRoot();
        final LayoutLocation layoutEntry = layout.getMatcher().classify(location);
        return new RevisionRef(name, projectLocation, layout, (layoutEntry == null) ? null : layoutEntry.getRelPath());
    }
}
