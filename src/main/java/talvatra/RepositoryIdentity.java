/*
 * Immutable repository identity: a root URL normalized so that an explicit default port is
 * dropped, plus an optional UUID. Instances come only from the static factories. withPort and
 * urlWithPort rebuild the URL with another port and keep the protocol, user info, host and path.
 * equals needs both URL and UUID to match, while hashCode uses the URL alone, so equal identities
 * always share a hash.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;

/**
 * A pair of repository URL to backend [, UUID].
 * <p/>
 * The UUID may be null, e.g. when it can't be obtained from svnserve.
 */
public final class RepositoryIdentity {
  @NotNull
  private final RepositoryUrl url;

  /**
   * @nullable
   */
  private final String uuid;

  /**
   * create gives an identity with a known UUID; ofUrl gives one whose UUID is unknown.
   */
  @NotNull
  public static RepositoryIdentity create(@NotNull final RepositoryUrl url, @NotNull final String uuid) {
    return new RepositoryIdentity(url, uuid);
  }

  @NotNull
  public static RepositoryIdentity withPort(@NotNull final RepositoryIdentity entry, final int port) {
    return new RepositoryIdentity(urlWithPort(entry.url, port), entry.uuid);
  }

  @NotNull
  public static RepositoryIdentity ofUrl(@NotNull final RepositoryUrl newUrl) {
    return new RepositoryIdentity(newUrl, null);
  }

  /**
   * An SVNException while rebuilding a URL from the parts of a valid URL is treated as an internal
   * error and wrapped in AssertionFailure.
   */
  public static RepositoryUrl urlWithPort(@NotNull final RepositoryUrl url, final int port) {
    SVNURL svnurl = url.toUrl();
    try {
      svnurl = SVNURL.create(svnurl.getProtocol(), svnurl.getUserInfo(), svnurl.getHost(), port, svnurl.getPath(), false);
      return RepositoryUrl.fromUrl(svnurl);
    }
    catch (final SVNException e) {
      throw new AssertionFailure(e);
    }
  }

  private RepositoryIdentity(RepositoryUrl newUrl, @Nullable String uuid) {
    SVNURL svnurl = newUrl.toUrl();
    int port = svnurl.getPort();
    if (port == SVNURL.getDefaultPortNumber(svnurl.getProtocol())) {
      port = -1;
    }
    try {
      this.url = RepositoryUrl.fromUrl(SVNURL.create(svnurl.getProtocol(), svnurl.getUserInfo(), svnurl.getHost(), port, svnurl.getPath(), false));
      this.uuid = uuid;
    }
    catch (final SVNException e) {
      throw new AssertionFailure(e);
    }
  }

  @Override
  public boolean equals(final Object o) {
    if (!(o instanceof RepositoryIdentity)) {
      return false;
    }
    final RepositoryIdentity repo = (RepositoryIdentity)o;
    // An identity with an unknown UUID never equals one with a known UUID, even when the URLs
    // match.
    return CompareUtils.equal(url, repo.url) && CompareUtils.equal((Object)uuid, (Object)repo.uuid);
  }

  @Override
  public int hashCode() {
    return url.hashCode();
  }

  public RepositoryUrl getUrl() {
    return url;
  }

  /**
   * True for identities built through ofUrl, as probeRootAndUuid does when the server refuses
   * anonymous access.
   */
  public boolean isUuidUnknown() {
    return uuid == null;
  }
}
