/*
 * Creator registered for "PluginsPreferences" that builds the provider with the shared password
 * store.
 */
package talvatra;

final class PluginsPreferencesFactory implements NodeCreator {
  final PasswordHolderStore store;

  PluginsPreferencesFactory(PasswordHolderStore store) {
    this.store = store;

  }

  public Visitor create() {
    return new PluginsSettingsProvider(this.store);
  }
}
