package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Rebuilds the log cache of the start URL from the start revision on, in a session of its own.
 */
final class LogCacheRebuildJob implements TaskRunner2 {
  private final FixedUrlRevision start;
  private final SessionRepositoryProvider provider;
  private final LogCacheStore logCache;
  private final boolean mergeInfo;
  private final DialogHost host;

  LogCacheRebuildJob(@NotNull FixedUrlRevision start, @NotNull SessionRepositoryProvider provider, @NotNull LogCacheStore logCache, boolean mergeInfo, @NotNull DialogHost host) {
    this.start = start;
    this.provider = provider;
    this.logCache = logCache;
    this.mergeInfo = mergeInfo;
    this.host = host;
  }

  public ResourceConsumer execute(@NotNull ProgressLog progress, @NotNull ApplyOptions options) {
    // The session is closed in finally, also when the rebuild throws.
    final Repository repository = provider.acquire();
    try {
      LogRebuildRunner.rebuild(start, repository, progress, options, logCache, Boolean.valueOf(mergeInfo), host);
    } finally {
      repository.close();
    }
    // Nothing has to run after the rebuild, so no consumer is returned.
    return null;
  }
}
