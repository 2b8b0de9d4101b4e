package talvatra;

/**
 * Creates a blank SwitchSettings, registered in SwitchSettings.createDescriptor for reading stored
 * settings.
 */
final class SwitchSettingsFactory implements NodeCreator {
  public Visitor create() {
    return new SwitchSettings();
  }
}
