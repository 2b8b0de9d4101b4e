package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * A working copy of the user interface settings for a dialog to edit; reload hands the edits to the
 * live settings and starts a new copy from them.
 */
final class SettingsModel {
  private final UiConfigSettings settings;
  private final TypeIdMapper mapping;
  private UiConfigSettings value;

  SettingsModel(@NotNull UiConfigSettings settings, @NotNull TypeIdMapper mapping) {
    this.settings = settings;
    this.mapping = mapping;
    this.value = copy();
  }

  @NotNull
  public Object getValue() {
    return value;
  }

  public void reload() {
    // Edits reach the live settings first; then a fresh copy is taken so further edits leave them
    // alone.
    settings.copyFrom(value);
    value = copy();
  }

  @NotNull
  private UiConfigSettings copy() {
    return (UiConfigSettings) new ProfileCopier(settings, mapping).copy();
  }
}
