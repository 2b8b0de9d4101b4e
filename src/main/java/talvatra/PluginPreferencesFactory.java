/*
 * Creator registered for "PluginPreferences" that builds each PluginSettings with the shared
 * password store.
 */
package talvatra;

final class PluginPreferencesFactory implements NodeCreator {
  final PasswordHolderStore store;

  PluginPreferencesFactory(PasswordHolderStore store) {
    this.store = store;

  }

  public Visitor create() {
    return new PluginSettings(this.store);
  }
}
