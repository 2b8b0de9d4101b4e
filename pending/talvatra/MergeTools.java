package talvatra;

/**
 * The application's services for the conflict solver; every getter reads the current settings.
 */
final class MergeTools implements SessionService {
    private final SettingsManager settings;
    private final ListenerRegistry listeners;
    private final ServiceContainer services;

    MergeTools(SettingsManager settings, ListenerRegistry listeners, ServiceContainer services) {
        this.settings = settings;
        this.listeners = listeners;
        this.services = services;
    }

    public FileSettings getFileSource() {
        return this.settings.getSettings().getActionSettings();
    }

    public ConflictSolverSettings getConflictOptions() {
        return this.settings.getSettings().getActionSettings().getConflictSolver();
    }

    public StringProvider getTempFactory() {
        return this.settings.getProjectDefaults().getDefaults().getTextFileSettings();
    }

    public UiSettings getRepositoryRef() {
        return this.settings.getUiSettings();
    }

    public AcceleratorPreferences getStatusCache() {
        return this.settings.getAccelerators();
    }

    public ListenerRegistry getNodeSource() {
        return this.listeners;
    }

    public ServiceContainer getTreeStore() {
        return this.services;
    }

    public RichDisplayHost getDiffFactory() {
        return this.settings.getSettings().getToolSettings().getDiffTools();
    }
}
