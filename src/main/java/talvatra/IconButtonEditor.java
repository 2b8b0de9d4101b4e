package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * A push button showing an icon, with its text as tool tip; pressing it calls onPressed. The
 * enabled state may be set before the button is created.
 */
abstract class IconButtonEditor {
  private final Image image;
  private final String text;
  private Button button;
  /**
   * Kept apart from the button so a setEnabled call before createControl still applies once the
   * button exists.
   */
  private boolean enabled = true;

  protected IconButtonEditor(final Image image, final String text) {
    this.image = image;
    this.text = text;
  }

  protected abstract void onPressed();

  public Button createControl(final Composite parent) {
    button = new Button(parent, SWT.PUSH);
    // With no image the text becomes the label, and no tool tip is set.
    if (image != null) {
      button.setImage(image);
      button.setToolTipText(text);
    } else {
      button.setText(text);
    }
    button.setEnabled(enabled);
    button.addListener(SWT.Selection, new Listener() {
      public void handleEvent(final Event event) {
        onPressed();
      }
    });
    return button;
  }

  public Button getControl() {
    return button;
  }

  public void setEnabled(final boolean enabled) {
    this.enabled = enabled;
    // Before creation only the field changes; a disposed button is left alone, as SWT rejects
    // calls on disposed widgets.
    if (button != null && !button.isDisposed()) {
      button.setEnabled(enabled);
    }
  }
}
