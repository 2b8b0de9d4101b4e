/*
 * Reads and writes UiSettings.dryMergeLayout directly, so every change lands in the shared
 * settings object that UiSettings later saves.
 */
package talvatra;

class DryMergeLayoutAccessor
implements com.miratra.app.gui.LayoutAccessor
{
  final UiSettings settings;

  DryMergeLayoutAccessor(UiSettings settings) {
    this.settings = settings;
  }

  public String getLayout() {
    return settings.dryMergeLayout;
  }

  public void setLayout(String layout) {
    // A null layout is rejected, so this setter never stores null.
    if(layout==null)
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    settings.dryMergeLayout = layout;
  }
}
