package talvatra;

/**
 * The node creator for CheckoutSettings; each create gives a fresh instance.
 */
final class CheckoutSettingsFactory
implements NodeCreator
{
  /**
   * Creates empty CheckoutSettings for the XML reader to fill.
   */
  public Visitor create() {
    return new CheckoutSettings();
  }
}
