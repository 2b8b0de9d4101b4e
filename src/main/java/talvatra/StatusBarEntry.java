package talvatra;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/**
 * A clickable icon cell of a status bar.
 */
public final class StatusBarEntry {
  private final Button button;

  StatusBarEntry(@NotNull Button button) {
    this.button = button;
  }

  public void setImage(Image image) {
    // Updates after disposal are dropped, so holders may outlive the bar; these calls touch the
    // widget directly and must run on the SWT thread.
    if (!button.isDisposed()) {
      button.setImage(image);
    }
  }

  public void setText(String text) {
    if (!button.isDisposed()) {
      button.setText(text);
    }
  }

  public void setToolTipText(String toolTip) {
    if (!button.isDisposed()) {
      button.setToolTipText(toolTip);
    }
  }

  @NotNull
  public Control getControl() {
    return button;
  }
}
