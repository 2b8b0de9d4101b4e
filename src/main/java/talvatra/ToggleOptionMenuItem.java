/*
 * Checkable menu action bound to a ToggleSetting. Running it flips the setting and syncs the check
 * mark from it, and updateCheck re-syncs after outside changes. With the constructor flag false
 * the action stays disabled and its label goes through Labels.withoutMnemonic.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class ToggleOptionMenuItem extends Action {
  private final ToggleSetting settings;
  private final boolean enabled;

  public ToggleOptionMenuItem(@NotNull ToggleSetting settings, boolean enabled) {
    super();
    this.settings = settings;
    this.enabled = enabled;

    setText(enabled ? Messages.checkForUpdates() : Labels.withoutMnemonic(Messages.checkForUpdates()));
    setDescription(Messages.checkForUpdatesTooltip());
    setCheckable(true);
    updateCheck();

    finishInit();
  }

  @Override
  protected void execute() {
    settings.setChecked(!settings.isChecked());
    updateCheck();
  }

  @Override
  protected boolean isEnabled() {
    return super.isEnabled() && enabled;
  }

  public void updateCheck() {
    setChecked(settings.isChecked());
  }
}
