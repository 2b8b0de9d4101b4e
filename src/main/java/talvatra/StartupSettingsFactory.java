/*
 * Supplies a new StartupSettings object each time the settings reader needs one.
 */
package talvatra;

final class StartupSettingsFactory
implements NodeCreator
{
  public Visitor create() {
    return new StartupSettings();
  }
}
