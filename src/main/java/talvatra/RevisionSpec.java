package talvatra;

import org.tmatesoft.svn.core.wc.SVNRevision;

public final class RevisionSpec {
  /**
   * Shared value for "latest revision".
   */
  public static final RevisionSpec HEAD = new RevisionSpec(SVNRevision.HEAD);

  private final SVNRevision revision;

  /**
   * Wraps a numbered revision; the number is not range-checked here.
   */
  public static RevisionSpec fromNumber(long revision) {
    return new RevisionSpec(SVNRevision.create(revision));
  }

  /**
   * Follows the same convention as UrlRevision: null means HEAD.
   */
  public static SVNRevision fromNullable(Long revision) {
    if (revision != null) {
      return SVNRevision.create(revision);
    } else {
      return SVNRevision.HEAD;
    }
  }

  private RevisionSpec(SVNRevision revision) {
    this.revision = revision;
  }

  public SVNRevision getRevision() {
    return revision;
  }

  public String toString() {
    return revision.toString();
  }

  public int hashCode() {
    return revision.hashCode();
  }

  public boolean equals(Object obj) {
    if (obj != null && getClass() == obj.getClass()) {
      RevisionSpec other = (RevisionSpec) obj;
      return other.revision.equals(revision);
    }
    return false;
  }
}
