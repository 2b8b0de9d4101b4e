/*
 * Contract for editors that hold a revision and a peg revision, which lets RevisionFieldCopier
 * move values between two fields. getRevision may reject input with a DialogException.
 */
package talvatra;

import com.miratra.app.gui.FieldCopier;

public interface RevisionField {
  Long getRevision() throws DialogException;

  PegRevision getPegRevision();

  void setRevision(Long revision);

  void setPegRevision(PegRevision pegRevision);

  void addListener(FieldCopier<RevisionField> copier);
}
