/*
 * RevisionLoader used by CacheLogSyncFilter.sync that resolves each loaded entry to the repository
 * location of its change path; resolveLocation casts, so every entry it receives must be a
 * ChangeMessage.
 */
package talvatra;

class LogCacheEntryLookup extends RevisionLoader {
  final CacheLogSyncFilter owner;

  LogCacheEntryLookup(CacheLogSyncFilter owner, ProjectWorkingCopies currentSelection, ProjectView cacheSource) {
    super(currentSelection, cacheSource);
    this.owner = owner;
  }

  protected RepositoryLocation getLocation(ChangeMessage entry) {
    return entry.getPath().getLocation();
  }

  @Override
  protected RepositoryLocation resolveLocation(Object entry) {
    return getLocation((ChangeMessage) entry);
  }
}
