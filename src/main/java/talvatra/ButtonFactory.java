package talvatra;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

/**
 * Creates a button that shows an action and runs it when pressed.
 */
public final class ButtonFactory {

  private ButtonFactory() {
  }

  @NotNull
  public static Button create(@NotNull Action action, @NotNull Composite parent) {
    // The action decides the style, and install binds the action to the new button.
    final Button button = new Button(parent, action.getStyle());
    action.install(button);
    return button;
  }

  @NotNull
  public static Button createButton(@NotNull Action action, @NotNull Composite parent) {
    // Alias of create.
    return create(action, parent);
  }
}
