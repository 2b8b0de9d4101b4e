/*
 * Supplies a new ViewOptionsSettings, starting from its defaults, for the reader to fill.
 */
package talvatra;

final class ViewOptionsSettingsFactory
implements NodeCreator
{
  public Visitor create() {
    return new ViewOptionsSettings();
  }
}
