/*
 * The Select button next to RevisionSelector's text field. Pressing it registers the button as
 * callback on the peg-revision holder. A Long arriving through accept is written into the owning
 * selector, followed by a change event.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class RevisionSelectButton extends IconButtonEditor implements ObjectSink {
  private final ModelHolder listener;
  private RevisionSelector owner;

  public RevisionSelectButton(final RevisionSelector owner, final ModelHolder listener) {
    super(UiImages.getEditorChooserIcon(), UiStrings2.appendEllipsis("Select"));
    this.listener = listener;
    this.owner = owner;
  }

  @Override
  protected void onPressed() {
    // Pressing the button only registers this object as callback; the revision arrives later
    // through accept.
    listener.setCallback(this);
  }

  public void setRevision(final Long revision) {
    if (revision == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }

    owner.setRevision(revision);
    // The change must be fired here because RevisionSelector.setRevision raises its updating flag,
    // which suppresses onChanged while it runs.
    owner.fireChanged();
  }

  public void accept(@NotNull Object arg) {
    // Any argument that is not a Long fails with ClassCastException.
    setRevision((Long) arg);
  }
}
