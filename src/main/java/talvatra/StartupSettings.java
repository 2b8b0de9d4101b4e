package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Start-up preferences: what opens first, and whether obsolete projects are offered for removal
 * before that.
 */
public final class StartupSettings implements Visitor {
  /**
   * Defaults until settings are read: the project selection opens and obsolete projects are
   * offered for removal.
   */
  private StartupMode mode = StartupMode.LOADED;
  private boolean removeObsoleteProjects = true;

  @NotNull
  public StartupMode getMode() {
    return mode;
  }

  @NotNull
  public StartupMode getStartupMode() {
    return mode;
  }

  public void setStartupMode(@NotNull StartupMode mode) {
    this.mode = mode;
  }

  public boolean isRemoveObsoleteProjects() {
    return removeObsoleteProjects;
  }

  public boolean isWaitingEnabled() {
    return removeObsoleteProjects;
  }

  public void setRemoveObsoleteProjects(boolean removeObsoleteProjects) {
    this.removeObsoleteProjects = removeObsoleteProjects;
  }

  public void visit(@NotNull WritableSettings settings) {
    // Stored by constant name, not by the label that toString returns.
    settings.setString("mode", mode.name());
    settings.setBoolean("removeObsoleteProjects", removeObsoleteProjects);
  }

  public void visit(@NotNull ReadableSettings settings) throws SettingsException {
    // A missing key or a name matching no constant leaves the current mode unchanged.
    String name = settings.getString("mode", mode.name());
    for (StartupMode value : StartupMode.values()) {
      if (value.name().equals(name))
        mode = value;
    }
    removeObsoleteProjects = settings.getBoolean("removeObsoleteProjects", removeObsoleteProjects);
  }
}
