/*
 * Supplies non-null background, foreground, selection, border, warning and error colors, plus a
 * refresh operation whose effect is left to implementations.
 */
package talvatra;

import org.eclipse.swt.graphics.Color;
import org.jetbrains.annotations.NotNull;

public interface ColorScheme {
  @NotNull
  Color getBackground();

  @NotNull
  Color getForeground();

  @NotNull
  Color getSelection();

  @NotNull
  Color getBorder();

  @NotNull
  Color getWarning();

  @NotNull
  Color getError();

  void refresh();
}
