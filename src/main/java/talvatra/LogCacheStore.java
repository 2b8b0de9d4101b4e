package talvatra;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import lombok.SneakyThrows;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;

/**
 * The log caches of all repositories: the caches themselves live in the "logcache" folder beside
 * the settings file, which stores the URLs that caches were made for. A URL whose cache is gone
 * is an orphan until it is removed.
 */
public final class LogCacheStore implements Visitor {
  private static final Logger3 log = LoggerFactory3.getLogger("talvatra.settings");

  /**
   * The URLs caches were made for, in insertion order and saved in encoded form; guarded by this.
   */
  private final Set urls = new LinkedHashSet();
  /**
   * Set only by load, so every store load returns has it before getManager needs it.
   */
  private File directory;
  private LogCacheManager manager;

  /**
   * Never returns null: unreadable files are added to errors, missing files only logged, and both
   * yield an empty store.
   */
  public static LogCacheStore load(@NotNull File file, @NotNull Set errors) {
    LogCacheStore store = null;
    try {
      store = (LogCacheStore) XmlDocumentIo.toObject(XmlDocumentIo.loadFromFile(file), new LogCacheProvider(), ObjectSetFactory.create());
    } catch (SettingsException e) {
      CommandErrorHandler.recordFailedFile(e, file, log, errors);
    } catch (XmlException e) {
      CommandErrorHandler.recordFailedFile(e, file, log, errors);
    } catch (FileNotFoundException e) {
      CommandErrorHandler.logMissingFile(e, file, log);
    }
    // A failed read and a missing file both leave store null; the empty store still gets its cache
    // directory below.
    if (store == null) {
      store = new LogCacheStore();
    }
    // The directory follows the settings file rather than being stored, so moving the settings
    // moves the caches.
    store.directory = new File(file.getParentFile(), "logcache");
    return store;
  }

  LogCacheStore() {
  }

  public void save(@NotNull File file) throws IOException {
    try {
      XmlDocumentIo.saveToFile(XmlDocumentIo.toDocument(this, "LogCache", new LogCacheProvider()), file, "UTF-8");
    } catch (SettingsException e) {
      Diagnostics.reportException(e);
    }
  }

  public synchronized void visit(@NotNull WritableSettings settings) {
    List values = new ArrayList();
    for (Iterator it = urls.iterator(); it.hasNext(); ) {
      // Encoded form, so visit(ReadableSettings) can read it back with parseEncoded.
      values.add(((RepositoryUrl) it.next()).getEncodedUrl());
    }
    settings.setStringCollection("urls", values);
  }

  public synchronized void visit(@NotNull ReadableSettings settings) throws SettingsException {
    // Replaces rather than merges; one unparsable URL aborts with a SettingsException, leaving
    // only the URLs read before it.
    urls.clear();
    for (Iterator it = settings.getStringCollection("urls", new ArrayList()).iterator(); it.hasNext(); ) {
      try {
        urls.add(RepositoryUrl.parseEncoded((String) it.next()));
      } catch (SVNException e) {
        throw new SettingsException(e);
      }
    }
  }

  /**
   * Made lazily on first use, after load has set directory.
   */
  private synchronized LogCacheManager getManager() {
    if (manager == null) {
      manager = new LogCacheManager(directory);
    }
    return manager;
  }

  /**
   * The cache for url: found among the known URLs, or, when connect allows it and a repository is
   * given, through the repository's identity; when create is set and none exists, a new one for
   * root, or for the repository root without one. Without any cache the result reads the log from
   * the repository.
   */
  @NotNull
  @SneakyThrows
  public RepositoryCache getCache(@NotNull RepositoryUrl url, RepositoryUrl root, @Nullable Repository repository, @Nullable DialogHost host, boolean create, boolean trackMergeInfo, boolean connect) {
    // Without connect or a repository there is no factory, so only existing local caches are found
    // and none is created.
    RepositoryFactory factory = connect && repository != null ? new RepositoryCache.SessionFactory(repository) : null;
    LogCache cache = getManager().getCache(url.toUrl(), factory);
    if (cache == null && create && factory != null) {
      if (root == null) {
        // Without root the repository root is fetched, so the new cache covers the whole
        // repository rather than just url.
        root = RepoQueries.fetchRepositoryRoot(url, repository);
      }
      cache = getManager().createCache(root.toUrl(), factory, trackMergeInfo);
      // Only the URL set is locked; the manager is called outside this lock.
      synchronized (this) {
        urls.add(root);
      }
    }
    return new RepositoryCache(cache);
  }

  /**
   * These entry points all call getCache with the same arguments.
   */
  @NotNull
  public RepositoryCache getRepositoryCache(@NotNull RepositoryUrl url, RepositoryUrl root, @Nullable Repository repository, @Nullable DialogHost host, boolean create, boolean trackMergeInfo, boolean connect) {
    return getCache(url, root, repository, host, create, trackMergeInfo, connect);
  }

  @NotNull
  public RepositoryCache open(@NotNull RepositoryUrl url, RepositoryUrl root, @Nullable Repository repository, @Nullable DialogHost host, boolean create, boolean trackMergeInfo, boolean connect) {
    return getCache(url, root, repository, host, create, trackMergeInfo, connect);
  }

  @NotNull
  public RepositoryCache openCache(@NotNull RepositoryUrl url, RepositoryUrl root, @Nullable Repository repository, @Nullable DialogHost host, boolean create, boolean trackMergeInfo, boolean connect) {
    return getCache(url, root, repository, host, create, trackMergeInfo, connect);
  }

  @NotNull
  public RepositoryCache createCache(@NotNull RepositoryUrl url, RepositoryUrl root, @Nullable Repository repository, @Nullable DialogHost host, boolean create, boolean trackMergeInfo, boolean connect) {
    return getCache(url, root, repository, host, create, trackMergeInfo, connect);
  }

  @NotNull
  public RepositoryCache createOperation(@NotNull RepositoryUrl url, RepositoryUrl root, @Nullable Repository repository, @Nullable DialogHost host, boolean create, boolean trackMergeInfo, boolean connect) {
    return getCache(url, root, repository, host, create, trackMergeInfo, connect);
  }

  public Collection getCaches() throws SVNException {
    return getManager().getCaches();
  }

  public Collection getLogCaches() throws SVNException {
    return getCaches();
  }

  /**
   * The URLs that a cache was made for and that no cache answers for any more.
   */
  public Collection getOrphanUrls() {
    List orphans = new ArrayList();
    List candidates;
    synchronized (this) {
      // Copied under the lock, then each URL is checked without it, so slow lookups do not block
      // other users of the store.
      candidates = new ArrayList(urls);
    }
    for (Iterator it = candidates.iterator(); it.hasNext(); ) {
      RepositoryUrl url = (RepositoryUrl) it.next();
      // A null factory checks only local caches and never contacts the repository.
      if (getManager().getCache(url.toUrl(), null) == null) {
        orphans.add(url);
      }
    }
    return orphans;
  }

  public synchronized void remove(@NotNull RepositoryUrl url) {
    urls.remove(url);
  }

  /**
   * Deletes the cache with its files and forgets the URLs it was known under.
   */
  public void remove(@NotNull LogCache cache, @Nullable ProgressListener progress) throws SVNException {
    // Read before removeCache; if removal throws, the URLs stay known.
    List knownUrls = cache.getKnownUrls();
    getManager().removeCache(cache, progress);
    synchronized (this) {
      for (Iterator it = knownUrls.iterator(); it.hasNext(); ) {
        urls.remove(RepositoryUrl.fromUrl((SVNURL) it.next()));
      }
    }
  }

  /**
   * Whether url lies at or below a URL that a cache was made for.
   */
  public synchronized boolean isCacheEnabled(@NotNull SVNURL url) {
    for (Iterator it = urls.iterator(); it.hasNext(); ) {
      if (UrlUtil.isSameLocation(((RepositoryUrl) it.next()).toUrl(), url)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Whether an existing cache answers for url, without asking the repository.
   */
  public boolean isCached(@NotNull SVNURL url) {
    return getManager().getCache(url, null) != null;
  }
}
