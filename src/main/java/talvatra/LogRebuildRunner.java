package talvatra;

import lombok.SneakyThrows;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Rebuilds the log cache of a repository from a revision on, within the running task.
 */
final class LogRebuildRunner {
  private LogRebuildRunner() {
  }

  /**
   * Does nothing when the repository has no log cache. A null mergeInfo keeps the cache's own
   * setting.
   */
  @SneakyThrows
  public static void rebuild(@NotNull FixedUrlRevision start, @NotNull Repository repository, @Nullable ProgressLog progress,
                             ApplyOptions options, @NotNull LogCacheStore logCacheStore, @Nullable Boolean mergeInfo,
                             @NotNull DialogHost host) {
    // The start URL is passed for both location arguments.
    final RepositoryCache cache = logCacheStore.getCache(start.getUrl(), start.getUrl(), repository, host, false, true, true);
    final LogCache logCache = cache != null ? cache.getLogCache() : null;
    // No cache, or a cache without a log cache, ends the rebuild quietly.
    if (logCache == null) {
      return;
    }
    // Without a progress log no listener is passed, so the rebuild reports nothing while it runs.
    logCache.rebuild(start.getUrl().toUrl(), new RepositoryCache.SessionFactory(repository),
                     progress != null ? new RevisionProgressListener(progress, options, "Rebuilding cache, revision") : null,
                     start.getRevision(), mergeInfo);
  }
}
