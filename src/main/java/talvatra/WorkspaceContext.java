/*
 * Holds the shared services of one workspace and hands them out through getters. Several getters
 * return the same object under different names or interfaces. The constructor copies the default
 * project settings from the server settings and builds an OutputWindowHolder from a project
 * context, and getStatusView reads the window from that holder. openFile and openFrame deliver a
 * file to fileCallback through FileOpenTask. openTransactions must be called on the SWT thread and
 * builds its frame on first use. Project contexts share every service here except their settings,
 * which are wrapped in a FileStateProvider.
 */
package talvatra;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.app.gui.SwtThreads;

public final class WorkspaceContext implements WorkspaceHost, LayoutProvider, HasBranchSettings, LogWriterSource, RepositoryProfile {

    private final TrayIndicator trayIndicator;
    private final ServerSettings serverSettings;
    /**
     * Package-visible because FileOpenTask reads it to deliver files.
     */
    final FileCallback fileCallback;
    private final BaseContext baseContext;
    private final AppPreferences appPreferences;
    private final UiSettings uiSettings;
    private final LayoutRegistry layoutRegistry;
    private final LogCacheStore logCacheStore;
    private final RepositoryProfiles repositoryProfiles;
    private final SvnserveProcessManager svnserveManager;
    private final ServiceContainer services;
    private final AcceleratorPreferences acceleratorPreferences;
    private final ExternalToolList externalTools;
    /**
     * Copied from the server settings once, at construction, and returned by getProjectSettings
     * from then on.
     */
    private final ProjectSettings projectSettings;
    private final ProjectStore projectStore;
    private final ListenerRegistry listenerRegistry;
    private final ProjectList projectList;
    private final ToolsMenuActions toolsMenuActions;
    private final TransactionStore transactionStore;
    private final TalvaTraServicesImpl servicesImpl;
    private final FactoryRegistry factoryRegistry;
    private final LicenseSource licenseSource;
    private final AppContext appContext;
    private final Lifecycle lifecycle;
    private final Logger4 logger;
    private final OutputWindowHolder outputHolder;
    private final FormatSettingsSource formatSettings;
    /**
     * Created on the first openTransactions call and reused afterwards. It is only touched on the
     * SWT thread.
     */
    private FrameDisplayer transactionsDisplayer;

    /**
     * Only services and formatSettings are checked for null. serverSettings and baseContext are
     * dereferenced during construction, so they must also be non-null.
     */
    public WorkspaceContext(TrayIndicator trayIndicator, ServerSettings serverSettings, FileCallback fileCallback, BaseContext baseContext, AppPreferences appPreferences, UiSettings uiSettings, LayoutRegistry layoutRegistry, LogCacheStore logCacheStore, RepositoryProfiles repositoryProfiles, SvnserveProcessManager svnserveManager, @NotNull ServiceContainer services, AcceleratorPreferences acceleratorPreferences, ProjectStore projectStore, ListenerRegistry listenerRegistry, ProjectList projectList, ExternalToolList externalTools, ToolsMenuActions toolsMenuActions, TransactionStore transactionStore, TalvaTraServicesImpl servicesImpl, FactoryRegistry factoryRegistry, LicenseSource licenseSource, Lifecycle lifecycle, Logger4 logger, @NotNull FormatSettingsSource formatSettings, AppContext appContext) {
        if (services == null) {
            throw new IllegalArgumentException("Argument 10 for @NotNull parameter must not be null");
        } else if (formatSettings == null) {
            throw new IllegalArgumentException("Argument 23 for @NotNull parameter must not be null");
        } else {
            this.trayIndicator = trayIndicator;
            this.serverSettings = serverSettings;
            this.baseContext = baseContext;
            this.fileCallback = fileCallback;
            this.appPreferences = appPreferences;
            this.uiSettings = uiSettings;
            this.layoutRegistry = layoutRegistry;
            this.logCacheStore = logCacheStore;
            this.repositoryProfiles = repositoryProfiles;
            this.svnserveManager = svnserveManager;
            this.services = services;
            this.acceleratorPreferences = acceleratorPreferences;
            this.externalTools = externalTools;
            this.servicesImpl = servicesImpl;
            this.factoryRegistry = factoryRegistry;
            this.licenseSource = licenseSource;
            this.lifecycle = lifecycle;
            this.logger = logger;
            this.appContext = appContext;
            this.projectSettings = serverSettings.getDefaultProjectSettings();
            this.projectStore = projectStore;
            this.listenerRegistry = listenerRegistry;
            this.projectList = projectList;
            this.toolsMenuActions = toolsMenuActions;
            this.transactionStore = transactionStore;
            this.formatSettings = formatSettings;
            // Must stay last. createProjectContext reads fields assigned above, such as
            // projectStore, and calling it earlier would see null final fields.
            this.outputHolder = new OutputWindowHolder(this.createProjectContext(this.projectSettings), logger, this, this, this, ViewWrapper.createFactory(baseContext.getTaskExecutor()));
        }
    }

    /**
     * Returns a new writer on each call.
     */
    public LogLineSink asWriter() {
        PlainLogWriter writer = new PlainLogWriter();
        if (writer == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return writer;
        }
    }

    /**
     * Always returns null.
     */
    public RepositoryUrl findParent(RepositoryUrl url) {
        return null;
    }

    /**
     * Returns the same registry as getLayoutRegistry.
     */
    public LayoutRegistry getTagBranchLayouts() {
        return this.layoutRegistry;
    }

    public LayoutRegistry getLayoutRegistry() {
        return this.layoutRegistry;
    }

    /**
     * Taken from the tag browser settings of the default project settings.
     */
    public BranchComparatorSettings getBranchSettings() {
        return this.projectSettings.getTagBrowserSettings();
    }

    /**
     * Both this and getModeSource read appPreferences.getUiSettings(), not the uiSettings field.
     */
    public ViewOptionsSettings getViewSettings() {
        return this.appPreferences.getUiSettings();
    }

    public ModeSource getModeSource() {
        return this.appPreferences.getUiSettings();
    }

    public FormatSettingsSource getFormatSettings() {
        return this.formatSettings;
    }

    public TrayIndicator getTrayIndicator() {
        return this.trayIndicator;
    }

    public ServerSettings getServerSettings() {
        return this.serverSettings;
    }

    public BaseContext getBaseContext() {
        return this.baseContext;
    }

    public ViewManager getSettingsStore() {
        return this.appContext.getSettingsStore();
    }

    public AppPreferences getAppPreferences() {
        return this.appPreferences;
    }

    /**
     * Returns the same object as getAppPreferences.
     */
    public AppPreferences getPreferences() {
        return this.appPreferences;
    }

    public UiSettings getUiSettings() {
        return this.uiSettings;
    }

    public LogCacheStore getLogCacheStore() {
        return this.logCacheStore;
    }

    public RepositoryProfiles getRepositoryProfiles() {
        return this.repositoryProfiles;
    }

    public SvnserveProcessManager getSvnserveManager() {
        return this.svnserveManager;
    }

    public AcceleratorPreferences getAcceleratorPreferences() {
        return this.acceleratorPreferences;
    }

    public ProjectSettings getProjectSettings() {
        return this.projectSettings;
    }

    public ProjectStore getProjectStore() {
        return this.projectStore;
    }

    /**
     * Returns the same options object that createProjectContext passes to each project context.
     */
    public ProjectDefaults getProjectDefaults() {
        return this.projectStore.getOptions();
    }

    public ListenerRegistry getListenerRegistry() {
        return this.listenerRegistry;
    }

    public ProjectList getProjectList() {
        return this.projectList;
    }

    @NotNull
    public ToolsMenuActions getToolsMenuActions() {
        ToolsMenuActions tools = this.toolsMenuActions;
        if (tools == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return tools;
        }
    }

    public TransactionStore getTransactionStore() {
        return this.transactionStore;
    }

    public ExternalToolList getExternalTools() {
        return this.externalTools;
    }

    public TalvaTraServicesImpl getServicesImpl() {
        return this.servicesImpl;
    }

    public FactoryRegistry getFactoryRegistry() {
        return this.factoryRegistry;
    }

    /**
     * Returns the same registry as getFactoryRegistry.
     */
    public FactoryRegistry getWorkflowSettings() {
        return this.factoryRegistry;
    }

    public Logger4 getLogger() {
        return this.logger;
    }

    /**
     * Returns the logger field, as getLogger does.
     */
    public Logger4 getTaskQueue() {
        return this.logger;
    }

    public TaskExecutor getTaskExecutor() {
        return this.baseContext.getTaskExecutor();
    }

    public RepositoryProfile getRepositoryProfile() {
        return this;
    }

    /**
     * getFeatures and getState both fetch the licence afresh on each call.
     */
    public DatedLicense getFeatures() {
        return this.getLicense();
    }

    /**
     * Each session is built from the current defaults, for the licence as it is now.
     */
    public SessionContextProvider getContextProvider() {
        return new SessionContextProvider() {
            public SvnSessionContext getSession() {
                // Uses ByteCounter.NOOP as the counter and takes the active SWT handle at the
                // moment the session is requested.
                return appContext.getProjectDefaults().createExecution(ByteCounter.NOOP, SwtThreads.getSharedContext().getActiveHandle(), appContext.getRepositoryContext(), getLicense());
            }
        };
    }

    /**
     * Not cached: every call asks licenseSource, so a changed licence is seen at once.
     */
    public License getLicense() {
        return this.licenseSource.getLicense();
    }

    public DatedLicense getState() {
        return this.getLicense();
    }

    public HasBranchSettings asBranchSettings() {
        return this;
    }

    public WorkspaceHost asContext() {
        return this;
    }

    public StatusView getStatusView() {
        return this.outputHolder.getOutputWindow();
    }

    /**
     * Each call creates a new service context bound to this workspace and the given dialog host.
     */
    public ServiceContext2 createServiceContext(DialogHost dialogHost) {
        return this.appContext.create(this, dialogHost);
    }

    public TextPanelFactory getTextPanelFactory() {
        return this.appContext.getTracker();
    }

    public ServiceContainer getServices() {
        return this.services;
    }

    /**
     * Same as createProjectContext.
     */
    public ProjectServices createServices(ProjectSettings settings) {
        return this.createProjectContext(settings);
    }

    public Lifecycle getLifecycle() {
        return this.lifecycle;
    }

    public void refreshMainWindow() {
        this.appContext.getMainWindow().refresh();
    }

    /**
     * shutdown and exit both delegate to the base context's task executor and differ only in the
     * method they call there.
     */
    public void shutdown() {
        this.baseContext.getTaskExecutor().shutdown();
    }

    /**
     * Asks every open window to close, then ends the program.
     */
    public void exit() {
        this.baseContext.getTaskExecutor().exit();
    }

    /**
     * Asserts that the caller is not on the SWT thread, then delivers the file to the callback
     * through runNowOrAsync.
     */
    public void openFile(File file) {
        SwtThreads.assertNotSwtThread();
        SwtThreads.runNowOrAsync(new FileOpenTask(this, file));
    }

    /**
     * May be called from any thread; the directory, or none, is handed to the file callback on the
     * SWT thread, which brings a window forward or opens one.
     */
    public void openFrame(@Nullable File directory) {
        SwtThreads.runNowOrAsync(new FileOpenTask(this, directory));
    }

    /**
     * Must be called on the SWT thread. The transactions frame is built on the first call and
     * brought forward on later ones.
     */
    public void openTransactions() {
        // The assertion enforces SWT-thread confinement. Without it, two threads could both see a
        // null displayer and build two frames.
        SwtThreads.assertSwtThread();
        if (this.transactionsDisplayer == null) {
            // The manager is fetched only when the frame is first built.
            TransactionManager manager = this.appContext.getStatusCacheRef();
            this.transactionsDisplayer = new FrameDisplayer(this.appContext, this.trayIndicator, manager);
        }
        this.transactionsDisplayer.show();
    }

    public void openRepositoryBrowser() {
        // Goes through RepositoryBrowserWindow.showNew on every call, with the app context.
        RepositoryBrowserWindow.showNew(this.appContext);
    }

    /**
     * Builds a new context on each call. Only the settings differ between contexts; every other
     * service is the shared instance held here.
     */
    public ProjectContext createProjectContext(ProjectSettings settings) {
        return new ProjectContext(new FileStateProvider(this, settings), this.appPreferences, this.uiSettings, this.services, this.acceleratorPreferences, this.projectStore.getOptions(), this.listenerRegistry, this.factoryRegistry, this.servicesImpl, this.licenseSource, this.logger, this.formatSettings, this.externalTools, this.appContext);
    }
}
