package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * An action the menu editor offers for its menus, with the label it is listed under.
 */
final class AvailableItem
{
  private final ActionKey actionId;
  private final String label;

  AvailableItem(@NotNull ActionKey actionId, @NotNull String label) {
    this.actionId = actionId;
    this.label = label;
  }

  @NotNull
  public ActionKey getActionId() {
    return actionId;
  }

  @NotNull
  public String getLabel() {
    return label;
  }

  public String toString() {
    // Views that render an item by toString show just the label.
    return label;
  }
}
