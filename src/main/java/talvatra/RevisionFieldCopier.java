/*
 * Copies the revision and peg revision from a source field to a target field when notified. The
 * field passed to copy is ignored.
 */
package talvatra;

import com.miratra.app.gui.FieldCopier;

class RevisionFieldCopier implements FieldCopier<RevisionField> {
  private final RevisionField source;
  private final RevisionField target;
  private final boolean allowPegDefault;

  public RevisionFieldCopier(final RevisionField source, final RevisionField target, final boolean allowPegDefault) {
    this.source = source;
    this.target = target;
    this.allowPegDefault = allowPegDefault;
  }

  public void copy(final RevisionField field) {
    try {
      // If the source revision is invalid, getRevision throws before anything is set, so the
      // target keeps both its old values.
      target.setRevision(source.getRevision());
      PegRevision pegRevision = source.getPegRevision();
      // When the source has no peg revision, the target's HEAD is kept only if allowPegDefault is
      // set. Otherwise the target receives null.
      if (pegRevision == null && target.getPegRevision() == PegRevision.HEAD && allowPegDefault) {
        pegRevision = PegRevision.HEAD;
      }
      target.setPegRevision(pegRevision);
    } catch (DialogException e) {
      // ignore
    }
  }
}
