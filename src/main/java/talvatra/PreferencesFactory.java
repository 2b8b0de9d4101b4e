/*
 * Creates empty AppPreferences for the registry's "Preferences" node, carrying the path mapper and
 * password store that the registry was built with.
 */
package talvatra;

final class PreferencesFactory implements NodeCreator {
    final FilePathMapper environment;
    final PasswordHolderStore passwordStore;

    PreferencesFactory(FilePathMapper environment, PasswordHolderStore passwordStore) {
        this.environment = environment;
        this.passwordStore = passwordStore;
    }

    @Override
    public Visitor create() {
        return new AppPreferences(environment, passwordStore);
    }
}
