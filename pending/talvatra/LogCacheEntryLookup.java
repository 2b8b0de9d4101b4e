package talvatra;

class LogCacheEntryLookup extends LocationAction {
  final CacheLogSyncFilter owner;

  LogCacheEntryLookup(CacheLogSyncFilter owner, SelectionEvent2 currentSelection, ProjectView cacheSource) {
    super(currentSelection, cacheSource);
    this.owner = owner;
  }

  protected RepositoryLocation getLocation(TransactionEntry entry) {
    // The location comes from the entry's change path, the same key that CachedRevisionTree uses
    // per location.
    return entry.getChangePath().getLocation();
  }

  @Override
  protected RepositoryLocation getLocationOf(Object entry) {
    return getLocation((TransactionEntry) entry);
  }
}
