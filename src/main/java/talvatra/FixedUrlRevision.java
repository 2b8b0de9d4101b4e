/*
 * Immutable pair of a repository URL and a concrete revision number, printed as url@revision and
 * usable as a hash key.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class FixedUrlRevision {
  private final RepositoryUrl url;
  private final long revision;

  public FixedUrlRevision(@NotNull RepositoryUrl url, long revision) {
    // Negative values fail here, so a HEAD or unknown revision must be resolved to a number before
    // construction.
    Diagnostics.check(revision >= 0);

    this.url = url;
    this.revision = revision;
  }

  public String toString() {
    return url + "@" + revision;
  }

  public boolean equals(Object obj) {
    if (obj == null || getClass() != obj.getClass())
      return false;

    FixedUrlRevision other = (FixedUrlRevision) obj;
    return revision == other.revision && url.equals(other.url);
  }

  public int hashCode() {
    // Folds the 64-bit revision into 32 bits as Long.hashCode does, then mixes it with the URL
    // hash.
    return 31 * url.hashCode() + (int) (revision ^ (revision >>> 32));
  }

  @NotNull
  public RepositoryUrl getUrl() {
    return url;
  }

  public long getRevision() {
    return revision;
  }
}
