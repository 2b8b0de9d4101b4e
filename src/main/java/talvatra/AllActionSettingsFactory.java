package talvatra;

/**
 * Each call creates a new bundle, so no state is shared between reads.
 */
final class AllActionSettingsFactory
implements NodeCreator
{
  /**
   * Creates empty action settings for the XML reader to fill.
   */
  public Visitor create() {
    return new ActionSettingsBundle();
  }
}
