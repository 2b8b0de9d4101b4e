/*
 * Immutable value for a repository location, split into protocol, user info, host, optional port
 * and RepoPath. Every factory ends in create, which validates the path, reads protocol, host and
 * user info back from an SVNURL built from the parts, and rejects protocols found in the shared
 * static protocols set. equals covers all five parts, and toUrl rebuilds an SVNURL from them.
 * withPath and its many aliases join paths without revalidating, while resolvePath and
 * validatePath go through create again.
 */
package talvatra;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;

public final class RepositoryUrl {
    private final String protocol;
    private final String userInfo;
    private final String host;
    /**
     * null means no explicit port; the parse factories also store null when the port equals the
     * protocol's default.
     */
    private final Integer port;
    private final RepoPath path;

    /**
     * Protocols that are rejected by {@link #create(String, String, String, Integer, String)}.
     */
    private static Set protocols;

    /**
     * Only one set may be used: a later call must pass an equal set, and because create fills in
     * {"file"} when none was set, a later call with a different set fails the check.
     */
    public static void setProtocols(Set protocols) {
        Diagnostics.check(RepositoryUrl.protocols == null || RepositoryUrl.protocols.equals(protocols));

        RepositoryUrl.protocols = protocols;
    }

    public static RepositoryUrl parseDecoded(final String decoded) throws SVNException {
        return fromSvnUrl(SVNURL.parseURIDecoded(decoded), true);
    }

    public static RepositoryUrl parseEncoded(final String encoded) throws SVNException {
        return fromSvnUrl(SVNURL.parseURIEncoded(encoded), true);
    }

    @NotNull
    public static RepositoryUrl fromUrl(@NotNull final SVNURL url) throws SVNException {
        return fromSvnUrl(url, false);
    }

    /**
     * Turns an SVNException from create into an unchecked AssertionFailure.
     */
    public static RepositoryUrl fromUrlUnchecked(@NotNull final SVNURL url) {
        try {
            return fromSvnUrl(url, false);
        } catch (SVNException e) {
            throw new AssertionFailure(e);
        }
    }

    /**
     * Folds commonAncestor over the collection; an empty collection gives null, and so does any
     * pair on different servers.
     */
    public static RepositoryUrl commonOf(final Collection rurls) {
        RepositoryUrl res = null;
        for (Iterator it = rurls.iterator(); it.hasNext();) {
            RepositoryUrl rurl = (RepositoryUrl) it.next();

            if (res == null) {
                res = rurl;
                continue;
            }

            res = commonAncestor(res, rurl);
            if (res == null) {
                return null;
            }
        }

        return res;
    }

    /**
     * A null argument acts as neutral, and different protocol, host or port give null; user info
     * is not compared, and the result takes the parent's user info.
     */
    public static RepositoryUrl commonAncestor(final RepositoryUrl parent, final RepositoryUrl child) {
        if (parent == null) {
            return child;
        }
        if (child == null) {
            return parent;
        }

        if (!parent.protocol.equals(child.protocol)) {
            return null;
        }
        if (!parent.host.equals(child.host)) {
            return null;
        }
        if (!CompareUtils.equal(parent.port, child.port)) {
            return null;
        }

        final RepoPath path = PathUtils.commonPath(Arrays.asList(new RepoPath[]{parent.path, child.path}));
        try {
            // The shared path is passed back through create, and a failure there is treated as
            // impossible.
            return create(parent.protocol, parent.userInfo, parent.host, parent.port, path.getValue());
        } catch (SVNException e) {
            throw new AssertionFailure(e);
        }
    }

    @NotNull
    public static RepositoryUrl create(final String protocol,
                                       final String userInfo,
                                       final String host,
                                       final Integer port,
                                       final String path) throws SVNException {
        // The path is checked before SVNURL.create sees it, so a bad path fails with
        // OfflineException instead.
        if (!RepoPath.isValid(path)) {
            throw new OfflineException("Malformed URL-path '" + path + "'.");
        }
        // SVNURL.create takes -1 for no port, while the port stored in the object is the Integer
        // argument itself.
        final SVNURL svnUrl = SVNURL.create(protocol, userInfo, host, port == null ? -1 : port.intValue(), path, false);

        // Protocol, host and user info are stored as the SVNURL reports them, not as passed in.
        final String sprotocol = svnUrl.getProtocol();
        final String shost = svnUrl.getHost();
        final String suserInfo = svnUrl.getUserInfo();

        // Without an earlier setProtocols call, the rejected set defaults to {"file"}.
        if (protocols == null) {
            protocols = new HashSet(Arrays.asList(new String[]{"file"}));
        }

        if (protocols.contains(sprotocol)) {
            throw new OfflineException("'" + sprotocol + "://'-protocol is currently not supported.");
        }

        final RepoPath rpath = RepoPath.parse(path);
        return new RepositoryUrl(sprotocol, suserInfo, shost, port, rpath);
    }

    /**
     * Reduces the {@link RepositoryUrl} to the server, without any path.
     * @param repoUrl repository URL
     * @return reduced URL
     */
    public static RepositoryUrl withoutPath(final RepositoryUrl repoUrl) {
        // Builds the value directly, with RepoPath.EMPTY and without going through create.
        return new RepositoryUrl(repoUrl.protocol, repoUrl.userInfo, repoUrl.host, repoUrl.port, RepoPath.EMPTY);
    }

    private RepositoryUrl(final String protocol,
                          final String userInfo,
                          final String host,
                          final Integer port,
                          final RepoPath path) {
        this.protocol = protocol;
        this.userInfo = userInfo;
        this.host = host;
        this.port = port;
        this.path = path;
    }

    public int hashCode() {
        // Uses only host and path, which agrees with equals because equal objects share both.
        return host.hashCode() ^ path.hashCode();
    }

    public boolean equals(final Object obj) {
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final RepositoryUrl other = (RepositoryUrl) obj;

        return
                protocol.equals(other.protocol)
                        && CompareUtils.equal(userInfo, other.userInfo)
                        && host.equals(other.host)
                        && CompareUtils.equal(port, other.port)
                        && path.equals(other.path);
    }

    public String toString() {
        return toUrl().toString();
    }

    public SVNURL toUrl() {
        try {
            return buildSvnUrl(protocol, userInfo, host, port, path);
        } catch (SVNException e) {
            throw new AssertionFailure(e);
        }
    }

    public String getDecodedUrl() {
        return toUrl().toDecodedString();
    }

    public String getEncodedUrl() {
        return toUrl().toString();
    }

    public String getProtocol() {
        return protocol;
    }

    @Nullable
    public String getUserInfo() {
        return userInfo;
    }

    public String getHost() {
        return host;
    }

    @Nullable
    public Integer getPort() {
        return port;
    }

    /**
     * Returns the path.
     * @return path or <code>null</code> for the root path
     */
    public String getPathString() {
        // The root path gives null instead of an empty string.
        return !path.isRoot() ? path.getPathString() : null;
    }

    /**
     * The last segment of the path, <code>null</code> for the root path.
     */
    public String getPathOrNull() {
        return !path.isRoot() ? path.getName() : null;
    }

    public RepoPath getPath() {
        return path;
    }

    @Nullable
    public RepositoryUrl getParent() {
        // A root URL has no parent and gives null.
        return path.isRoot() ? null : new RepositoryUrl(protocol, userInfo, host, port, path.getParent());
    }

    public RepositoryUrl withPath(@NotNull final RepoPath childPath) {
        // Joins the paths without validation or the protocol check; use resolvePath when the
        // result must be checked.
        return new RepositoryUrl(protocol, userInfo, host, port, RepoPath.join(path, childPath));
    }

    public RepositoryUrl resolvePath(@NotNull final RepoPath suffix) throws SVNException {
        // Goes through create, so an invalid joined path or a rejected protocol throws an
        // SVNException.
        return create(protocol, userInfo, host, port, RepoPath.join(path, (suffix).getValue()).getValue());
    }

    /**
     * appendPath, append, getChild, getRelativeUrl, withName and resolve all just call withPath.
     */
    public RepositoryUrl appendPath(@NotNull final RepoPath childPath) {
        return withPath(childPath);
    }

    public RepositoryUrl append(@NotNull final RepoPath childPath) {
        return withPath(childPath);
    }

    public RepositoryUrl getChild(@NotNull final RepoPath childPath) {
        return withPath(childPath);
    }

    public RepositoryUrl getRelativeUrl(@NotNull final RepoPath childPath) {
        return withPath(childPath);
    }

    public RepositoryUrl withName(@NotNull final RepoPath name) {
        return withPath(name);
    }

    public RepositoryUrl resolve(@NotNull final RepoPath suffix) {
        return withPath(suffix);
    }

    /**
     * Throws when the path below this URL is no valid URL path.
     */
    public void validatePath(@NotNull final RepoPath suffix) throws SVNException {
        // The resolved URL is thrown away; only the possible exception matters.
        resolvePath(suffix);
    }

    @NotNull
    public RepositoryUrl requireParent() {
        final RepositoryUrl parent = getParent();
        if (parent == null) {
            // Calling this on a root URL is an AssertionFailure.
            throw new AssertionFailure();
        }
        return parent;
    }

    public boolean isRoot() {
        return path.isRoot();
    }

    public String getName() {
        return path.getName();
    }

    public boolean isSameRepository(@NotNull final RepositoryUrl other) {
        // Compares everything except the path.
        return protocol.equals(other.protocol)
                && CompareUtils.equal(userInfo, other.userInfo)
                && host.equals(other.host)
                && CompareUtils.equal(port, other.port);
    }

    public boolean contains(@NotNull final RepositoryUrl child) {
        // contains and matches are plain aliases of isAncestorOf.
        return isAncestorOf(child);
    }

    public boolean matches(@NotNull final RepositoryUrl child) {
        return isAncestorOf(child);
    }

    public RepoPath relativeTo(final RepositoryUrl parent) {
        return getRelativePath(parent);
    }

    public static RepositoryUrl getCommonAncestor(final RepositoryUrl first, final RepositoryUrl second) {
        return commonAncestor(first, second);
    }

    public static RepositoryUrl fromSvnUrl(@NotNull final SVNURL url) {
        return fromUrlUnchecked(url);
    }

    public boolean isAncestorOf(@NotNull final RepositoryUrl child) {
        // Unlike commonAncestor, user info must match here as well, after which the decision rests
        // on RepoPath.startsWith.
        return (protocol.equals(child.protocol))
                && (CompareUtils.equal(userInfo, child.userInfo))
                && (host.equals(child.host))
                && CompareUtils.equal(port, child.port)
                && (child.path.startsWith(path));
    }

    public RepoPath getRelativePath(final RepositoryUrl parent) {
        // Different protocol, user info, host or port give null instead of a path.
        if ((protocol.equals(parent.protocol))
                && (CompareUtils.equal(userInfo, parent.userInfo))
                && (host.equals(parent.host))
                && (CompareUtils.equal(port, parent.port))) {
            return path.relativeTo(parent.path);
        } else {
            return null;
        }
    }

    @NotNull
    private static RepositoryUrl fromSvnUrl(@NotNull final SVNURL url, final boolean reduceDefaultPort) throws SVNException {
        final Integer port;
        if (url.hasPort() && url.getPort() != -1
                && (!reduceDefaultPort || (url.getPort() != SVNURL.getDefaultPortNumber(url.getProtocol())))) {
            port = url.getPort();
        } else {
            port = null;
        }

        // Every factory ends here, so path validation and the protocol check apply to all of them.
        return create(url.getProtocol(), url.getUserInfo(), url.getHost(), port, url.getPath());
    }

    private static SVNURL buildSvnUrl(final String protocol, final String userInfo, final String host, final Integer port, final RepoPath path) throws SVNException {
        // strip a trailing '/'
        String pathText = path.getValue();
        // A trailing slash is removed and a leading one added, so "a/b/" becomes "/a/b" and an
        // empty path becomes "/".
        if (pathText.endsWith("/")) {
            pathText = pathText.substring(0, pathText.length() - 1);
        }
        if (!pathText.startsWith("/")) {
            pathText = "/" + pathText;
        }

        // Builds "user@host:port", leaving out the parts that are null.
        final String authority = (userInfo != null ? userInfo + "@" : "") + host + (port != null ? ":" + port : "");

        // The path is treated as decoded text, which matches how create built the value from
        // SVNURL.getPath.
        return SVNURL.parseURIDecoded(protocol + "://" + authority + pathText);
    }
}
