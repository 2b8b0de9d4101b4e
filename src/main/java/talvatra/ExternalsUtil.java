/*
 * Converts between svn:externals property text and ExternalMapping objects, and rewrites external
 * URLs between absolute and relative forms. formatExternals and parseExternals are the two
 * directions of the text conversion. resolveUrl formats a single URL into property text and lets
 * SVNKit parse and resolve it. getRelativeUrls builds on resolveUrl to list shorter spellings of
 * the same location.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.internal.util.SVNEncodingUtil;
import org.tmatesoft.svn.core.internal.wc.SVNExternal;
import org.tmatesoft.svn.core.wc.SVNRevision;

public final class ExternalsUtil {
	/**
	 * Read once at class load. The camel-case key wins, and the hyphenated key only supplies its
	 * default. When true, the old 'path -r N url' layout is never written.
	 */
	private static final boolean forceNewSyntax = SystemProperties.getPrefixedBoolean("externals.forceNewSyntax", SystemProperties.getPrefixedBoolean("externals.force-new-syntax", false));

	/**
	 * Encoded form of "^/". It is matched after uriEncode so that the root-relative marker can be
	 * written back literally.
	 */
	private static final String rootUrlPrefix = SVNEncodingUtil.uriEncode("^" + "/");

	public static String formatExternals(Collection mappings) {
		if (mappings.isEmpty()) {
			 return null;
		}

		List l = new ArrayList(mappings);
		Collections.sort(l, new ExternalMappingComparator());

		boolean more = false;
		StringBuilder sb = new StringBuilder();
		for (Iterator iterator = l.iterator(); iterator.hasNext();) {
			ExternalMapping e = (ExternalMapping)iterator.next();
			if (more) {
				sb.append("\n");
			}

			// Drops the first character of the path string. A path containing a space is quoted.
			String path = e.getLocalPath().getPathString().substring(1);
			if (path.indexOf(' ') >= 0) {
				path = "\"" + path + "\"";
			}

			final Long pegRevision = e.getPegRevision();
			boolean isPlain = CompareUtils.equal(pegRevision, e.getRevision());

			boolean remote;
			try {
				// The parse result is ignored; only whether it throws decides if the URL counts as
				// remote.
				RepositoryUrl.parseDecoded(e.getRepositoryUrl());
				remote = true;
			} catch (SVNException v) {
				remote = false;
			}
			final String url = SVNEncodingUtil.uriEncode(e.getRepositoryUrl());

			final String newUrl = url.startsWith(ExternalsUtil.rootUrlPrefix) ? "^" + "/" + url.substring(ExternalsUtil.rootUrlPrefix.length()) : url;

			if (isPlain && remote && !ExternalsUtil.forceNewSyntax) {
				sb.append(path);
				if (e.getRevision() != null) {
					 sb.append(" -r ").append(e.getRevision());
				}
				sb.append(" ").append(newUrl);
			} else {
				// In the new layout a forced, plain entry omits -r, and the equal peg revision
				// carries the value instead.
				if (e.getRevision() != null && (!ExternalsUtil.forceNewSyntax || !isPlain)) {
					sb.append("-r ").append(e.getRevision()).append(" ");
				}
				sb.append(newUrl);
				if (pegRevision != null) {
					sb.append("@").append(pegRevision);
				}
				sb.append(" ").append(path);
			}

			more = true;
		}

		return sb.toString();
	}

	public static List parseExternals(String s, boolean parseRevision) throws SVNException {
		if (s == null) {
			return Collections.emptyList();
		}

		List result = new ArrayList();
		SVNExternal[] externals = SVNExternal.parseExternals("", s);
		for (int i = 0; i < externals.length; i++) {
			final SVNExternal external = externals[i];

			ExternalMapping e = new ExternalMapping();
			if (!parseRevision) {
				final SVNURL baseLocation = SVNURL.parseURIDecoded("svn://localhost");
				final SVNURL url = createDummyUrl(baseLocation, external);
				external.resolveURL(baseLocation, url);
			}
			e.setLocalPath(RepoPath.parse(externals[i].getPath()));
			e.setRepositoryUrl(SVNEncodingUtil.uriDecode(externals[i].getUnresolvedUrl()));

			Long revision;
			// An absent or negative revision number is stored as null.
			if (external.getRevision() == null || external.getRevision().getNumber() < 0) {
				revision = null;
			} else {
				revision = new Long(external.getRevision().getNumber());
			}
			e.setRevision(revision);

			// A HEAD peg becomes null. Without any peg the operative revision doubles as the peg,
			// so a plain "-r 5" entry gets peg 5 and formats back in plain form.
			if (external.getPegRevision() != null) {
				e.setPegRevision(external.getPegRevision() == SVNRevision.HEAD ? null : new Long(external.getPegRevision().getNumber()));
			} else {
				e.setPegRevision(revision);
			}

			result.add(e);
		}

		return result;
	}

	@NotNull
	public static SVNURL resolveUrl(@NotNull String url, @NotNull SVNURL baseLocation, @NotNull SVNURL location) throws SVNException {
		// Round-trips the URL through property text, so SVNKit's own rules for forms such as ^/
		// and ../ decide the result against the root and owner URLs.
		final String properties = ExternalsUtil.formatExternals(Collections.singleton(ExternalMapping.forUrl(url)));
		final SVNExternal[] parsed = SVNExternal.parseExternals("", properties);
		if (parsed.length != 1) {
			throw new OfflineException("Can't resolv URL '" + url + "'.");
		}
		return parsed[0].resolveURL(baseLocation, location);
	}

	@NotNull
	public static List getRelativeUrls(@NotNull String url, @NotNull SVNURL baseLocation, @NotNull SVNURL location) {
		List result = new ArrayList();

		SVNURL resolvedUrl = null;
		try {
			resolvedUrl = resolveUrl(url, baseLocation, location);
		} catch (SVNException e) {
		}
		if (resolvedUrl != null) {
			final String decodedResolvedUrl = resolvedUrl.toString();
			result.add(decodedResolvedUrl);

			if (CompareUtils.equal(resolvedUrl.getProtocol(), location.getProtocol())) {
				final int length = resolvedUrl.getProtocol().length();
				final int start = decodedResolvedUrl.indexOf("://");
				if (start >= length) {
					// Cuts just after the colon, keeping the leading // of a scheme-relative URL.
					result.add(0, decodedResolvedUrl.substring(start + "://".length() - "//".length()));

					if (CompareUtils.equal(resolvedUrl.getUserInfo(), location.getUserInfo())
							&& CompareUtils.equal(resolvedUrl.getHost(), location.getHost())
							&& resolvedUrl.getPort() == location.getPort()) {
						final String resolvedPath = resolvedUrl.getPath();
						result.add(0, resolvedPath);

						final String rootPath = baseLocation.getPath();

						final String rootPrefix = PathUtils.rootPrefix(rootPath);
						Diagnostics.check(rootPrefix.length() > 0);

						final String locationPath = location.getPath();
						if (locationPath.startsWith(rootPrefix) && resolvedPath.startsWith(rootPrefix)) {
							// Keeps the last character of the root prefix, so the remainder starts
							// with the slash that follows ^.
							result.add(0, "^" + resolvedPath.substring(rootPrefix.length() - 1));

							// No ../ form is built when the target is the owner directory itself,
							// or when the owner has no segment below the root.
							if (!resolvedPath.equals(locationPath)) {
								final Iterator rootSegements = TextUtil.split(resolvedPath.substring(rootPrefix.length()), "/", false).iterator();
								final Iterator locationSegments = TextUtil.split(locationPath.substring(rootPrefix.length()), "/", false).iterator();
								if (locationSegments.hasNext()) {
									String rootSegment, locationSegment;
									StringBuilder root = new StringBuilder();
									// Advances both paths in step while segments match and the
									// owner has more. The loop leaves locationSegment on the first
									// differing segment or on the owner's last one.
									do {
										rootSegment = rootSegements.hasNext() ? (String)rootSegements.next() : null;
										locationSegment = locationSegments.hasNext() ? (String)locationSegments.next() : null;
										Diagnostics.check(rootSegment != null || locationSegment != null);
									} while (rootSegment != null && locationSegment != null && CompareUtils.equal(rootSegment, locationSegment) && locationSegments.hasNext());

									Diagnostics.checkNotNull(locationSegment);
									// Writes one ../ for the segment the loop stopped on and one
									// for each remaining owner segment. It then appends the rest
									// of the target path, starting at the segment where the loop
									// stopped. For owner trunk/a and target trunk/b this gives
									// "../b".
									root.append("../");
									while (locationSegments.hasNext()) {
										locationSegments.next();
										root.append("../");
									}
									if (rootSegment != null) {
										root.append(rootSegment);
										while (rootSegements.hasNext()) {
											root.append("/").append((String)rootSegements.next());
										}
									}

									// Inserted after the ^/ form, so the ../ path ranks second.
									result.add(1, root.toString());
								}
							}
						}
					}
				}
			}
		}

		return result;
	}

	// Builds a URL nested deep enough below the base URL for relative externals to resolve.
	private static SVNURL createDummyUrl(SVNURL baseUrl, SVNExternal external) throws SVNException {
		StringBuilder sb = new StringBuilder();
		int length = TextUtil.split(external.getPath(), "/", false).size() + 1;
		for (int i = 0; i < length; i++) {
			 sb.append("/x");
		}

		return SVNURL.parseURIDecoded(baseUrl.toDecodedString() + sb.toString());
	}
}
