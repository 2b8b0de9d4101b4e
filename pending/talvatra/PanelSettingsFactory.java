package talvatra;

final class PanelSettingsFactory
implements NodeCreator
{
  /**
   * Creates an empty PanelSettings for the XML reader to fill.
   */
  public Visitor create() {
    return new PanelSettings();
  }
}
