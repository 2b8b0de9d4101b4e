package talvatra;

/**
 * Live view on the apply patch preview layout string of the given UiSettings.
 */
class ApplyPatchLayoutAccessor
implements com.miratra.app.gui.LayoutAccessor
{
  final UiSettings settings;

  ApplyPatchLayoutAccessor(UiSettings settings) {
    this.settings = settings;
  }

  /**
   * Reads and writes the settings field directly, so a change is seen by every holder of the same
   * settings.
   */
  public String getLayout() {
    return settings.applyPatchLayout;
  }

  public void setLayout(String layout) {
    // Null is rejected, so this setter never stores a null layout.
    if(layout==null)
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    settings.applyPatchLayout = layout;
  }
}
