package talvatra;

import com.miratra.app.gui.Named;

/**
 * Cache entry shown in the list. A null cache marks an orphan URL.
 */
final class LogCacheListEntry
    implements Named
{
  private final LogCache cachedInfo;
  private final RepositoryUrl url;

  public LogCacheListEntry(RepositoryUrl repositoryUrl, LogCache logcache)
  {
    url = repositoryUrl;
    // logcache is null for an orphan URL, so callers must check getCachedInfo before using it.
    cachedInfo = logcache;
  }

  /**
   * The list shows the decoded URL; getUrl keeps the URL object for lookups.
   */
  public String getValue()
  {
    return url.getDecodedUrl();
  }

  public LogCache getCachedInfo()
  {
    return cachedInfo;
  }

  public RepositoryUrl getUrl()
  {
    return url;
  }
}
