package talvatra;

import lombok.SneakyThrows;

import org.tmatesoft.svn.core.SVNURL;

/**
 * Helpers for SVNURLs of the log cache.
 */
public class UrlUtil
	{
	/**
	 * True when url is at or below location: same protocol, host, port and user, and a path under
	 * the location's path.
	 */
	public static boolean isSameLocation(SVNURL location, SVNURL url)
		{
		Diagnostics.check(location != null);
		Diagnostics.check(url != null);
		// Host names compare ignoring case; protocol and port must match exactly.
		if (!location.getProtocol().equals(url.getProtocol()) || !location.getHost().equalsIgnoreCase(url.getHost()) || location.getPort() != url.getPort())
			{
			return false;
			}
		String userInfo = location.getUserInfo();
		// User info must match as well, with null equal only to null.
		if (userInfo != null ? !userInfo.equals(url.getUserInfo()) : url.getUserInfo() != null)
			{
			return false;
			}
		return PathUtil.isAncestor(location.getPath(), url.getPath());
		}

	/**
	 * Appends a relative path; a null or empty path gives url itself.
	 */
	@SneakyThrows
	public static SVNURL appendPath(SVNURL url, String path)
		{
		// A path that trimSlashes reduces to empty also gives url itself.
		path = path != null ? PathUtil.trimSlashes(path) : "";
		if (path.length() == 0)
			{
			return url;
			}
		// false tells SVNKit that path is not yet URI-encoded, so it is encoded when appended.
		return url.appendPath(path, false);
		}
	}
