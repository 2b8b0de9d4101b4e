package talvatra;

/**
 * Creates an empty PluginSettings when a "PluginPreferences" node is deserialized.
 */
final class PluginPreferencesFactory implements NodeCreator {
  final PasswordStore3 store;

  PluginPreferencesFactory(PasswordStore3 store) {
    this.store = store;

  }

  public Visitor create() {
    return new PluginSettings(this.store);
  }
}
