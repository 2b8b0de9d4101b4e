package talvatra;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

import org.tmatesoft.svn.core.SVNErrorMessage;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.io.SVNRepository;

/**
 * Manages all available caches.
 */
public final class LogCacheManager {

	/**
	 * Stores the caches as subdirectories of this directory.
	 */
	private final File directory;
	/**
	 * Keyed by repository UUID.
	 */
	private final Map cachesByName;
	/**
	 * Maps every known root URL to its cache, so one cache can appear under several URLs.
	 */
	private final Map cachesByUrl;
	private final Logger3 logger;

	@SneakyThrows
	public LogCacheManager(File directory) {
		if (!directory.isDirectory()) directory.mkdirs();
		this.directory = directory;
		this.cachesByName = new HashMap();
		this.cachesByUrl = new HashMap();
		this.logger = new CacheLogger(directory).getLogger("caches");

		try {
			reload();
		} catch (SVNException e) {
			// If loading fails, the locks of the caches opened so far are released before
			// rethrowing. Errors during release are ignored so the original exception still
			// surfaces.
			for (final Iterator itNames = cachesByName.keySet().iterator(); itNames.hasNext();) {
				String name = (String) itNames.next();
				LogCache cache = (LogCache) cachesByName.get(name);
				try {
					cache.releaseLock();
				} catch (SVNException ignore) {
				}
			}
			throw e;
		}
	}

	// Accessing caches

	public Collection getCaches() {
		// The set removes caches registered under several URLs; callers get a copy.
		return new HashSet(cachesByUrl.values());
	}

	/**
	 * Returns an existing cache for the given url, or null.
	 * <p>
	 * If the factory is null, only a URL already known to a cache can work.
	 * Implicitly registers a factory in the cache for that URL.
	 */
	@SneakyThrows
	public LogCache getCache(SVNURL url, RepositoryFactory factory) {

		// The lock is not held while the repository is opened, so network access does not block
		// other callers.
		synchronized (this) {
			// If already asked for this URL, simply return it.
			for (final Iterator itUrls = cachesByUrl.keySet().iterator(); itUrls.hasNext();) {
				SVNURL cacheUrl = (SVNURL) itUrls.next();
				// Matches any URL at or below a registered cache URL.
				if (UrlUtil.isSameLocation(cacheUrl, url)) return (LogCache) cachesByUrl.get(cacheUrl);
			}
		}

		// Without a factory, only the URL table above can answer.
		if (factory == null) return null;

		// Determine repository UUID.
		SVNRepository repository = factory.createRepository(url, true);
		String repositoryUuid = LogCache.getRepositoryKey(repository);
		// Look for a cache for this UUID.
		synchronized (this) {
			LogCache cache = (LogCache) cachesByName.get(repositoryUuid);
			if (cache == null) return null;

			// Make sure the cache covers the requested URL.
			SVNURL rootUrl = repository.getRepositoryRoot(true);
			String cacheRelativePath = PathUtil.getRelativePath(rootUrl.getPath(), url.getPath());
			Diagnostics.checkNotNull(cacheRelativePath);
			String cacheRootPath = cache.getRootPath();
			Diagnostics.checkNotNull(cacheRootPath);
			// The requested path must lie inside the path the cache covers.
			if (PathUtil.getRelativePath(cacheRootPath, cacheRelativePath) == null) return null;

			// Register new URL in cache.
			SVNURL cacheRootUrl = UrlUtil.appendPath(rootUrl, cacheRootPath);
			cache.addKnownUrl(cacheRootUrl, factory);
			cachesByUrl.put(cacheRootUrl, cache);
			return cache;
		}
	}

	/** Creates a new cache. */
	@SneakyThrows
	public LogCache createCache(SVNURL rootUrl, RepositoryFactory factory, boolean useThrottling) {

		// This lookup may already open the repository and register a URL with an existing cache.
		if (getCache(rootUrl, factory) != null) {
			throw CacheErrorCode.createException("There exists already a cache for '" + rootUrl + "'.");
		}

		// Make sure there's no conflict with an already existing other cache.
		synchronized (this) {
			LogCache cache = null;
			for (final Iterator itCaches = cachesByUrl.keySet().iterator(); itCaches.hasNext();) {
				SVNURL url = (SVNURL) itCaches.next();
				// Rejects a new cache above an existing one as well as one below it.
				if (UrlUtil.isSameLocation(rootUrl, url)) {
					throw CacheErrorCode.createException("There already exists a cache for the more specific URL '" + url + "'. Please get rid of that cache first (Project|Manage Log Caches).");
				} else if (UrlUtil.isSameLocation(url, rootUrl)) {
					throw CacheErrorCode.createException("There already exists a cache for '" + url + "', so it's not possible (and shouldn't be necessary) to create a new cache for the more specific URL '" + rootUrl + "'.");
				}
			}

			cache = LogCache.create(createCacheDirectory(directory, rootUrl, logger), rootUrl, factory, useThrottling, this);
			cachesByName.put(cache.getUuid(), cache);
			cachesByUrl.put(rootUrl, cache);

			return cache;
		}
	}

	/**
	 * Removes cache.
	 */
	public synchronized void removeCache(LogCache cache, ProgressListener progressListener) throws SVNException {
		cache.destroy(progressListener);
		// Iterates over a copy of the keys so entries can be removed while looping.
		for (final Iterator itUuid = new HashSet(cachesByName.keySet()).iterator(); itUuid.hasNext();) {
			String uuid = (String) itUuid.next();
			if (cachesByName.get(uuid) == cache) cachesByName.remove(uuid);
		}
		for (final Iterator itUrl = new HashSet(cachesByUrl.keySet()).iterator(); itUrl.hasNext();) {
			SVNURL url = (SVNURL) itUrl.next();
			if (cachesByUrl.get(url) == cache) cachesByUrl.remove(url);
		}
	}

	/**
	 * Removes cache from our known caches without actually deleting it.
	 */
	public synchronized void forgetCache(LogCache cache) {
		// The UUID entry stays, so getCache with a factory can find and register this cache again.
		for (final Iterator itUrl = new HashSet(cachesByUrl.keySet()).iterator(); itUrl.hasNext();) {
			SVNURL url = (SVNURL) itUrl.next();
			if (cachesByUrl.get(url) == cache) cachesByUrl.remove(url);
		}
	}

	// Helpers

	private void reload() throws SVNException {
		this.cachesByName.clear();
		this.cachesByUrl.clear();
		File[] subdirs = directory.listFiles();
		for (int i = 0; i < subdirs.length; i++) {
			File subdir = subdirs[i];
			if (subdir.isDirectory()) {
				// Subdirectories that open to null are skipped.
				LogCache cache = LogCache.open(subdir, this);
				if (cache != null) {
					List rootUrls = cache.getKnownUrls();
					for (final Iterator itUrls = rootUrls.iterator(); itUrls.hasNext();) {
						SVNURL url = (SVNURL) itUrls.next();
						for (final Iterator itCache = cachesByUrl.keySet().iterator(); itCache.hasNext();) {
							SVNURL cacheUrl = (SVNURL) itCache.next();
							// An overlap between two caches in either direction aborts the whole
							// reload.
							if (UrlUtil.isSameLocation(url, cacheUrl) || UrlUtil.isSameLocation(cacheUrl, url)) {
								throw CacheErrorCode.createException("There already exists a cache for '" + url + "' or '" + cacheUrl + "'.");
							}
						}
					}
					this.cachesByName.put(cache.getUuid(), cache);
					for (final Iterator itUrls = rootUrls.iterator(); itUrls.hasNext();) {
						SVNURL url = (SVNURL) itUrls.next();
						this.cachesByUrl.put(url, cache);
					}
				}
			}
		}
	}

	private static File createCacheDirectory(File logDir, SVNURL rootUrl, Logger3 logger) {
		// A very long host name alone, truncated, becomes the directory name.
		StringBuffer directoryName = new StringBuffer(rootUrl.getHost());
		// A host of 45 or more characters alone makes the name; its first 45 characters are used
		// and the path is ignored.
		if (directoryName.length() >= 45) return createUniqueDirectory(logDir, directoryName.substring(0, 45), logger);

		// Special characters are simply replaced by minus signs.
		directoryName.append("-");
		String path = rootUrl.getPath();
		for (int i = 0; i < path.length(); i++) {
			char ch = path.charAt(i);
			// Host "h" with path /a/b gives "h--a-b"; the host itself is not rewritten.
			if (!Character.isLetter(ch) && !Character.isDigit(ch)) ch = '-';
			directoryName.append(ch);
		}

		// Make sure that there are at most 50 characters.
		if (directoryName.length() > 50) directoryName.setLength(50);

		return createUniqueDirectory(logDir, directoryName.toString(), logger);
	}

	@SneakyThrows
	private static File createUniqueDirectory(File baseDir, String initialDirectoryName, Logger3 logger) {
		Diagnostics.check(baseDir.isDirectory(), baseDir + " is no directory.");

		// Check whether we can simply create the initial directory.
		File candidate = new File(baseDir, initialDirectoryName);
		// mkdir fails if the name is already taken, which moves on to numbered names.
		if (candidate.mkdir()) return candidate;

		// Make sure the base name has at most 48 characters.
		String baseName = initialDirectoryName.length() > 48 ? initialDirectoryName.substring(0, 48) : initialDirectoryName;

		// Try to create a directory with a different name.
		int i = 1;
		do {
			candidate = new File(baseDir, baseName + "-" + i);
			if (candidate.mkdirs()) return candidate;
			if (logger.isDebugEnabled()) logger.debug("Failed to create directory " + candidate + ", retrying ...");
			i++;
			// Keeps name plus suffix within 50 characters. With a 48-character base, "-10" would
			// make 51, so the base is cut to 47 and the number jumps to 11, skipping 10.
			if ((baseName + "-" + i).length() > 50) {
				baseName = baseName.substring(0, baseName.length() - 1);
				i++;
			}
		} while (i < 1000);

		// Reached once the counter hits 1000.
		throw new SVNException(SVNErrorMessage.create(CacheErrorCode.CACHE_ERROR, "Failed to create directory '" + initialDirectoryName + "' in " + baseDir + "."));
	}

}
