/*
 * Forwards every editor change to the change-set properties dialog, so its OK button follows
 * whether a message is currently present.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class ChangeSetPropertiesListener implements ChangeListener2
{
  final ChangeSetPropertiesDialog dialog;

  ChangeSetPropertiesListener(ChangeSetPropertiesDialog dialog)
  {
    this.dialog = dialog;
  }

  public void onChanged(@NotNull AbstractEditor editor)
  {
    if(editor == null)
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

    this.dialog.updateButtons();
  }
}
