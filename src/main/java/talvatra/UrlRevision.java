/*
 * Pairs a repository URL with an optional revision, where null means HEAD. The factories map the
 * -1 sentinel to null and a null URL to a null result.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class UrlRevision {
  private final RepositoryUrl url;
  private final Long revision;

  public static UrlRevision ofRevision(RepositoryUrl url, long revision) {
    // ofRevision(url, -1) gives url@HEAD and ofRevision(url, 12) gives url@12; any other negative
    // value still fails the constructor check.
    return ofNullable(url, revision != -1L ? revision : null);
  }

  @NotNull
  public static UrlRevision fromFixed(@NotNull FixedUrlRevision fur) {
    return create(fur.getUrl(), Long.valueOf(fur.getRevision()));
  }

  public static UrlRevision ofNullable(RepositoryUrl url, Long revision) {
    if (url != null) {
      return create(url, revision);
    } else {
      return null;
    }
  }

  @NotNull
  public static UrlRevision create(@NotNull RepositoryUrl url, Long revision) {
    return new UrlRevision(url, revision);
  }

  private UrlRevision(@NotNull RepositoryUrl url, Long revision) {
    Diagnostics.check(revision != null ? revision >= 0 : true);

    this.url = url;
    this.revision = revision;
  }

  public String toString() {
    return url.toString() + "@" + (revision != null ? String.valueOf(revision) : "HEAD");
  }

  public boolean equals(Object obj) {
    if (!(obj instanceof UrlRevision))
      return false;

    UrlRevision that = (UrlRevision) obj;
    return CompareUtils.equal(url, that.url)
        && CompareUtils.equal((Object)revision, (Object)that.revision);
  }

  public int hashCode() {
    // Hashes only the URL, which agrees with equals; the same URL at several revisions shares one
    // hash.
    return url.hashCode();
  }

  public RepositoryUrl getUrl() {
    return url;
  }

  public Long getRevision() {
    return revision;
  }
}
