package talvatra;

final class PanelSettingsFactory
implements NodeCreator
{
  /**
   * Creates an empty LayoutSettings for the XML reader to fill.
   */
  public Visitor create() {
    return new LayoutSettings();
  }
}
