package talvatra;

/**
 * The application's services for the conflict solver; every getter reads the current settings.
 */
final class MergeTools implements SessionService {
    private final AppPreferences preferences;
    private final UiSettings uiSettings;
    private final AcceleratorPreferences accelerators;
    private final ProjectDefaults projectDefaults;
    private final ListenerRegistry listeners;
    private final ServiceContainer services;

    MergeTools(AppPreferences preferences, UiSettings uiSettings, AcceleratorPreferences accelerators, ProjectDefaults projectDefaults, ListenerRegistry listeners, ServiceContainer services) {
        this.preferences = preferences;
        this.uiSettings = uiSettings;
        this.accelerators = accelerators;
        this.projectDefaults = projectDefaults;
        this.listeners = listeners;
        this.services = services;
    }

    /**
     * Both of these getters ask the preferences again on each call, so changed action settings
     * show up on the next call.
     */
    public FileSettings getFileSource() {
        return this.preferences.getActionSettings();
    }

    public ConflictSolverSettings getConflictOptions() {
        return this.preferences.getActionSettings().getConflictSolver();
    }

    /**
     * Text file settings come from the project defaults, not from the preferences.
     */
    public StringProvider getTempFactory() {
        return this.projectDefaults.getDefaults().getTextFileSettings();
    }

    /**
     * The UI settings, accelerators, listeners and services are the instances passed in, not
     * looked up anew.
     */
    public UiSettings getRepositoryRef() {
        return this.uiSettings;
    }

    public AcceleratorPreferences getStatusCache() {
        return this.accelerators;
    }

    public ListenerRegistry getNodeSource() {
        return this.listeners;
    }

    public ServiceContainer getTreeStore() {
        return this.services;
    }

    /**
     * Diff tools come from the tool settings of the current preferences.
     */
    public RichDisplayHost getDiffFactory() {
        return this.preferences.getToolSettings().getDiffTools();
    }
}
