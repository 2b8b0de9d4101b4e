package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.jetbrains.annotations.NotNull;

/**
 * A check box whose state stays readable after its dialog has closed.
 */
final class ModuleToggle {
  /**
   * Copied from the button on each selection event, so it stays readable after the button is
   * disposed. It starts false and is never read back from the button.
   */
  private boolean enabled;

  @NotNull
  Button createControl(@NotNull Composite parent, @NotNull String text) {
    final Button button = new Button(parent, SWT.CHECK);
    button.setText(text);
    button.addListener(SWT.Selection, new Listener() {
      public void handleEvent(Event event) {
        enabled = button.getSelection();
      }
    });
    return button;
  }

  public boolean isEnabled() {
    return enabled;
  }
}
