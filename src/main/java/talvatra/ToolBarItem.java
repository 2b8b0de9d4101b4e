/*
 * One tool bar configuration row: either an action with icon, label and tooltip, or, when the
 * action is null, a separator with a stretching flag.
 */
package talvatra;

import org.eclipse.swt.graphics.Image;

final class ToolBarItem {
  ToolBarItem(ActionKey action, Image icon, String label, String tooltip,
              boolean stretching) {
    this.action = action;
    this.icon = icon;
    this.label = label;
    this.tooltip = tooltip;
    this.stretching = stretching;
  }

  public boolean isSeparator() {
    return action == null;
  }

  public boolean equals(Object o) {
    if (o == this) return true;
    if (o == null || getClass() != o.getClass()) return false;

    ToolBarItem other = (ToolBarItem)o;
    // Separators equal only themselves, so each stays a distinct row; hashCode uses identity for
    // them to match.
    if (action == null || other.action == null) return false;

    return action.equals(other.action);
  }

  public int hashCode() {
    return action != null ? action.hashCode() : System.identityHashCode(this);
  }

  final ActionKey action;
  final Image icon;
  final String label;
  private final String tooltip;
  final boolean stretching;
}
