/*
 * Supplies an empty UiConfigSettings that the reader fills from a "UiConfig" element.
 */
package talvatra;

final class UiConfigSettingsFactory
implements NodeCreator
{
  public Visitor create() {
    return new UiConfigSettings();
  }
}
