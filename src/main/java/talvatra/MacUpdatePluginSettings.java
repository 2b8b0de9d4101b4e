/*
 * Holds one flag, enabled by default, that is persisted under the key "macUpdatePluginLink".
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class MacUpdatePluginSettings implements Visitor {
  private boolean enabled = true;

  /**
   * True only when Platform2 reports macOS and does not report Windows.
   */
  public static boolean isMacUpdateSupported() {
    return Platform2.isMacOs() && !Platform2.isWindows();
  }

  public boolean getEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public void visit(@NotNull final WritableSettings writableSettings) {
    writableSettings.setBoolean("macUpdatePluginLink", enabled);
  }

  public void visit(@NotNull final ReadableSettings readableSettings) throws SettingsException {
    enabled = readableSettings.getBoolean("macUpdatePluginLink", enabled);
  }
}
