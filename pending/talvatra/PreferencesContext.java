package talvatra;

/**
 * What settings pages and view contexts read from the application: its settings, caches and
 * services; flush saves the layout and projects.
 */
public interface PreferencesContext {

    AppPreferences getRootSettings();

    CachedModel getSettingsPage();

    DialogListenersHolder getListeners();

    ExternalToolList getCommitState();

    AcceleratorPreferences getCache();

    ServiceContainer getFileTable();

    ResourceStore getResources();

    License getDescriptor();

    void flush();
}
