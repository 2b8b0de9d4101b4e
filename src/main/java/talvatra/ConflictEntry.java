/*
 * Holds an action id, a display label and a keystroke; the id and label are fixed at construction,
 * while the keystroke can be replaced through setKeyStroke.
 */
package talvatra;

import org.eclipse.jface.bindings.keys.KeyStroke;
import org.jetbrains.annotations.NotNull;

final class ConflictEntry
{
  private final String label;
  private final ActionKey actionId;

  private KeyStroke keyStroke;

  /**
   * actionId must not be null; keyStroke and label are stored unchecked.
   */
  public ConflictEntry(@NotNull ActionKey actionId, KeyStroke keyStroke, String label) {
    this.actionId = actionId;
    this.keyStroke = keyStroke;
    this.label = label;
  }

  public String getLabel() {
    return label;
  }

  @NotNull
  public ActionKey getActionId() {
    return actionId;
  }

  public KeyStroke getKeyStroke() {
    return keyStroke;
  }

  public void setKeyStroke(KeyStroke keyStroke) {
    this.keyStroke = keyStroke;
  }
}
