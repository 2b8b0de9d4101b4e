package talvatra;

/**
 * Node creator that maps stored open settings to a new object.
 */
final class OpenSettingsFactory
implements NodeCreator
{
  /**
   * Creates default open settings for the XML reader to fill.
   */
  public Visitor create() {
    return TargetSelection.create();
  }
}
