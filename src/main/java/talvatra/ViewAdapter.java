/*
 * Presents a View as a RevisionField. Revision calls go to the view's revision and peg revision
 * calls go to its snapshot. Listeners are wrapped so that they see this adapter, not the view, as
 * the source.
 */
package talvatra;

import com.miratra.app.gui.FieldCopier;
import com.miratra.app.gui.Listener;

public final class ViewAdapter implements RevisionField {
  private final View view;

  public ViewAdapter(View view) {
    this.view = view;
  }

  public Long getRevision() {
    return this.view.getRevision();
  }

  public PegRevision getPegRevision() {
    return this.view.getSnapshot();
  }

  public void setRevision(Long revision) {
    this.view.setRevision(revision);
  }

  public void setPegRevision(PegRevision revision) {
    this.view.setSnapshot(revision);
  }

  public void addListener(final FieldCopier<RevisionField> copier) {
    // The copier receives the changed field, which is this adapter, through the overload below.
    addListener(new Listener<RevisionField>() {
      public void onChange(RevisionField source) {
        copier.copy(source);
      }
    });
  }

  public void addListener(Listener listener) {
    if (listener == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else {
      this.view.addListener(new ViewAdapterListener(this, listener));
    }
  }
}
