package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * A tool bar button, standing for the action of its key.
 */
final class KeyMenuElement implements ToolBarNode {
  private ActionKey action;

  /**
   * A button without key, which reading settings fills.
   */
  static KeyMenuElement create() {
    // Leaves action null until a read visit stores one.
    return new KeyMenuElement();
  }

  private KeyMenuElement() {
  }

  KeyMenuElement(@NotNull ActionKey action) {
    this.action = action;
  }

  ActionKey getAction() {
    return action;
  }

  public void accept(StrokeVisitor visitor) {
    visitor.visitKey(action);
  }

  public void visit(@NotNull WritableSettings settings) {
    // Write and read must use the same key, "action".
    action.write("action", settings);
  }

  public void visit(@NotNull ReadableSettings settings) {
    final ActionKey stored = ActionKey.read("action", settings);
    // A missing key keeps the current action.
    if (stored != null) {
      action = stored;
    }
  }
}
