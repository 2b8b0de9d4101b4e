package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/**
 * A page of a settings dialog: its title in the page tree and its controls.
 */
public interface SettingsPage {
  String getTitle();

  /**
   * Builds the page's controls under parent and returns the top one.
   */
  Control createControl(@NotNull Composite parent);
}
