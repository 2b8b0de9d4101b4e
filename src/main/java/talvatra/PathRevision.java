/*
 * Value pair of a repository path and a revision, equal only when both match; unlike
 * FixedUrlRevision, the revision is not range-checked.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public class PathRevision {
  private final RepoPath path;
  private final long revision;

  public PathRevision(@NotNull RepoPath path, long revision) {
    this.path = path;
    this.revision = revision;
  }

  public String toString() {
    return path + "@" + revision;
  }

  public int hashCode() {
    // The cast keeps only the low 32 bits of the revision, which suffices for hashing because
    // equals still compares the full long.
    return path.hashCode() ^ (int) revision;
  }

  public boolean equals(Object obj) {
    if (obj != null && getClass() == obj.getClass()) {
      PathRevision other = (PathRevision) obj;
      return path.equals(other.getPath()) && revision == other.getRevision();
    }
    return false;
  }

  public RepoPath getPath() {
    return path;
  }

  public long getRevision() {
    return revision;
  }
}
