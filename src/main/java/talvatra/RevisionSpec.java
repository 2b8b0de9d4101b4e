/*
 * Wraps an SVNRevision with an optional display label. Equality and hashing use only the revision,
 * so two specs with different labels parsed from the same text, such as "42", are equal.
 */
package talvatra;

import org.tmatesoft.svn.core.wc.SVNRevision;

public final class RevisionSpec {
  public static final RevisionSpec HEAD = new RevisionSpec(SVNRevision.HEAD);

  private final SVNRevision revision;
  private final String label;

  public static RevisionSpec fromNumber(long revision) {
    return new RevisionSpec(SVNRevision.create(revision));
  }

  /**
   * Returns a plain SVNRevision, not a RevisionSpec: null maps to HEAD and 7 maps to revision 7.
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
    this.label = null;
  }

  /**
   * A revision given as text, e.g. "42" or "HEAD", shown under its own label.
   */
  public RevisionSpec(String label, String revision) {
    this.revision = SVNRevision.parse(revision);
    this.label = label;
  }

  public SVNRevision getRevision() {
    return revision;
  }

  /**
   * The label given with the revision, else the revision itself.
   */
  public String getLabel() {
    // Specs built through HEAD or fromNumber have a null label and fall back to the revision here.
    return label != null ? label : revision.toString();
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
