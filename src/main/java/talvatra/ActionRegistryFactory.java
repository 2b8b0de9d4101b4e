package talvatra;

final class ActionRegistryFactory
implements NodeCreator
{
  /**
   * Creates an empty ActionRegistry2 for the XML reader to fill.
   */
  public Visitor create() {
    return new ActionRegistry2();
  }
}
