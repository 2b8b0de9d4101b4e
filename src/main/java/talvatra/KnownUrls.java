/*
 * Keeps the list of root repository URLs known to a cache, stored as one encoded URL per line in a
 * text file. The first public call loads the list, which then stays in memory; addRoot and clear
 * write the whole list back at once. Lookups walk the roots in stored order and use the first root
 * that UrlUtil.isSameLocation matches to the given URL. From that root they either give the URL's
 * path relative to it or derive the repository root URL. Every public method is synchronized,
 * which guards the shared roots list.
 */
package talvatra;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;


import org.tmatesoft.svn.core.SVNErrorMessage;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;

final class KnownUrls {

	private final File file;
	/**
	 * SVNURL values in file order with no duplicates; null until load runs.
	 */
	private List roots;

	public KnownUrls(File file) {
		this.file = file;
	}

	// Accessing

	public synchronized File getFile() {
		return file;
	}

	public synchronized List getRoots() throws IOException {
		load();
		// A read-only view of the live list, not a copy.
		return Collections.unmodifiableList(roots);
	}

	public synchronized void addRoot(SVNURL root) throws IOException {
		load();
		// SVNURL equality decides what counts as a duplicate, and a root that is already present
		// leaves the file untouched.
		if (roots.contains(root)) return;
		roots.add(root);
		save();
	}

	public synchronized void clear() throws IOException {
		load();
		roots.clear();
		save();
	}

	public synchronized String findRelativePath(SVNURL url) throws IOException {
		load();
		for (final Iterator itRoots = roots.iterator(); itRoots.hasNext();) {
			SVNURL root = (SVNURL) itRoots.next();
			if (UrlUtil.isSameLocation(root, url)) return PathUtil.getRelativePath(root.getPath(), url.getPath());
		}
		return null;
	}

	public synchronized String resolveRelativePath(SVNURL url, CacheProperties properties) throws IOException {
		String path = findRelativePath(url);
		// Null when no known root matches; otherwise the relative path is placed under the stored
		// cache path.
		return path != null ? PathUtil.join(properties.getCachePath(), path) : null;
	}

	public synchronized SVNURL getRootUrlFor(SVNURL url, CacheProperties properties) throws IOException, SVNException {
		load();
		for (final Iterator itRoots = roots.iterator(); itRoots.hasNext();) {
			SVNURL root = (SVNURL) itRoots.next();
			if (UrlUtil.isSameLocation(root, url)) {
				String cachePath = properties.getCachePath();
				String rootPath = root.getPath();
				// Removes one trailing segment from the root path for each segment taken off the
				// cache path, until the cache path is empty or "/". What remains is the repository
				// root that the cache path hangs from.
				while (cachePath.length() > 0 && !cachePath.equals("/")) {
					cachePath = PathUtil.getParent(cachePath);
					rootPath = PathUtil.getParent(rootPath);
				}
				// The port comes from the requested url and every other part from the matched
				// root; -1 means no explicit port.
				int port = url.hasPort() ? url.getPort() : -1;
				return SVNURL.create(root.getProtocol(), root.getUserInfo(), root.getHost(), port, rootPath, false);
			}
		}
		// Reached only when no root matches; the message names the first root, or "?" when the
		// list is empty.
		throw new SVNException(SVNErrorMessage.create(CacheErrorCode.CACHE_ERROR, "'" + url + "' is not beyond cache root " + properties.getCachePath() + " of " + (roots.size() >= 1 ? roots.get(0) : "?") + ". Cache is " + properties.getDirectory()));
	}

	// Helpers

	private void load() throws IOException {
		if (roots != null) return;
		roots = new ArrayList();
		// A missing file means an empty list, and nothing is written until a root is added.
		if (!file.exists()) return;
		boolean doubletFound = false;
		BufferedReader reader = new BufferedReader(new FileReader(file));
		try {
			for (String line = reader.readLine(); line != null; line = reader.readLine()) {
				line = TextUtil.trimToNull(line);
				if (line != null) {
					SVNURL url;
					try {
						url = SVNURL.parseURIEncoded(line);
					} catch (SVNException e) {
						// A line that does not parse is dropped like a duplicate, so the entries after
						// it are still loaded and the cache still opens.
						doubletFound = true;
						continue;
					}
					if (!roots.contains(url)) {
						roots.add(url);
					} else {
						// Duplicate entry, the file gets rewritten without it
						doubletFound = true;
					}
				}
			}
		} finally {
			reader.close();
		}
		// Rewrites the file only when duplicates or bad lines were dropped, so the stored order of first
		// occurrences is kept.
		if (doubletFound) save();
	}

	private void save() throws IOException {
		PrintWriter writer = new PrintWriter(new FileWriter(file));
		try {
			for (final Iterator itRoots = roots.iterator(); itRoots.hasNext();) writer.println(itRoots.next());
		} finally {
			writer.close();
		}
	}

}
