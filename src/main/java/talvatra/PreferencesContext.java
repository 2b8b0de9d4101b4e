package talvatra;

/**
 * What settings pages and view contexts read from the application: its settings, caches and
 * services; flush saves the layout and projects.
 */
public interface PreferencesContext {

    AppPreferences getRootSettings();

    SettingsPage getSettingsPage();

    ListenerRegistry getListeners();

    ExternalToolList getCommitState();

    AcceleratorPreferences getCache();

    ServiceContainer getFileTable();

    UiConfigSettings getResources();

    License getDescriptor();

    void flush();
}
