/*
 * Ties a LocationSpec to the PathNode that holds it and turns it into an absolute repository URL
 * and revision. getLocation resolves the entry's relative path through ExternalsUtil against the
 * parent's repository root and the parent's own URL. It uses the entry's revision or, if that is
 * null, the entry's default revision. getUrlString and isSameServer both build on getLocation.
 */
package talvatra;

import lombok.SneakyThrows;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;

public final class EntryLocation {
  private final PathNode parentNode;
  private final LocationSpec entry;

  public EntryLocation(final PathNode parentNode, final LocationSpec entry) {
    if (parentNode == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (entry == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }


    this.parentNode = parentNode;
    this.entry = entry;
  }

  public RepoPath getPath() {
    // The entry's path is taken relative to the parent node's folder path.
    return RepoPath.of(this.parentNode.getFolderPath(), this.entry.getPath());
  }

  public LocationSpec getEntry() {
    return this.entry;
  }

  public String getUrlString() throws SVNException {
    final String urlString = this.getLocation().getUrl().toUrl().toDecodedString();
    if (urlString == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return urlString;
  }

  public UrlRevision getLocation() throws SVNException {
    final SVNURL url = ExternalsUtil.resolveUrl(this.entry.getRelativePath(), this.parentNode.getRepositoryRoot().toUrl(), this.parentNode.resolvePath().toUrl());
    Long revision = this.entry.getRevision();
    if (revision == null) {
      revision = this.entry.getDefaultRevision();
    }
    final UrlRevision location = UrlRevision.ofNullable(RepositoryUrl.fromUrlUnchecked(url), revision);
    if (location == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return location;
  }

  @SneakyThrows
  public boolean isSameServer() {
    final SVNURL rootUrl = this.parentNode.getRepositoryRoot().toUrl();
    final SVNURL otherUrl = this.getLocation().getUrl().toUrl();
    // True only when protocol, host and port all equal the repository root's, and
    // RepoPath.contains reports the entry's path as inside the root's path.
    return CompareUtils.equal((Object) rootUrl.getProtocol(), (Object) otherUrl.getProtocol()) && CompareUtils.equal((Object) rootUrl.getHost(), (Object) otherUrl.getHost()) && CompareUtils.equal((Object) rootUrl.getPort(), (Object) otherUrl.getPort()) && RepoPath.of(rootUrl.getPath()).contains(RepoPath.of(otherUrl.getPath()));
  }
}
