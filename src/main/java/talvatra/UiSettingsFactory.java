/*
 * Supplies an empty UiSettings that the reader fills from a "UiSettings" element.
 */
package talvatra;

final class UiSettingsFactory
implements NodeCreator
{
  public Visitor create() {
    return new UiSettings();
  }
}
