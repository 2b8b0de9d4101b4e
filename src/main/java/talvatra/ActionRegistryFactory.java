package talvatra;

final class ActionRegistryFactory
implements NodeCreator
{
  /**
   * Creates an empty ActionSettingsBundle for the XML reader to fill.
   */
  public Visitor create() {
    return new ActionSettingsBundle();
  }
}
