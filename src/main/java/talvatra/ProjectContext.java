package talvatra;

import com.miratra.app.gui.SwtThreads;
import com.miratra.app.gui.TableColumnSettings;
import java.util.Collections;
import java.util.List;

/**
 * The services of one project: its settings come from the configuration provider, the rest is
 * shared with every other project of the workspace.
 */
public final class ProjectContext implements ProjectServices, ConfigurationProvider, PropertyEditorContext, FileActionContext {
    /**
     * Settings are fetched through this provider on each call, so the getters below see a replaced
     * configuration at once.
     */
    private final ConfigurationProvider configuration;
    private final AppPreferences appPreferences;
    private final UiSettings uiSettings;
    private final ServiceContainer services;
    private final AcceleratorPreferences acceleratorPreferences;
    private final ProjectDefaults projectDefaults;
    private final ListenerRegistry listenerRegistry;
    private final FactoryRegistry factoryRegistry;
    private final TalvaTraServicesImpl servicesImpl;
    private final LicenseSource licenseSource;
    private final Logger4 logger;
    private final FormatSettingsSource formatSettings;
    private final ExternalToolList externalTools;
    private final AppContext appContext;
    /**
     * One presenter per context, handed out by getPresenter on every call.
     */
    private final ContentProvider presenter = new SideContentProvider("Pristine Copy", "Working Copy", CompareOptions.DEFAULT);

    public ProjectContext(ConfigurationProvider configuration, AppPreferences appPreferences, UiSettings uiSettings, ServiceContainer services, AcceleratorPreferences acceleratorPreferences, ProjectDefaults projectDefaults, ListenerRegistry listenerRegistry, FactoryRegistry factoryRegistry, TalvaTraServicesImpl servicesImpl, LicenseSource licenseSource, Logger4 logger, FormatSettingsSource formatSettings, ExternalToolList externalTools, AppContext appContext) {
        this.configuration = configuration;
        this.appPreferences = appPreferences;
        this.uiSettings = uiSettings;
        this.services = services;
        this.acceleratorPreferences = acceleratorPreferences;
        this.projectDefaults = projectDefaults;
        this.listenerRegistry = listenerRegistry;
        this.factoryRegistry = factoryRegistry;
        this.servicesImpl = servicesImpl;
        this.licenseSource = licenseSource;
        this.logger = logger;
        this.formatSettings = formatSettings;
        this.externalTools = externalTools;
        this.appContext = appContext;
    }

    /**
     * Read from the provider on every call, never kept here.
     */
    public ProjectSettings getConfiguration() {
        return this.configuration.getConfiguration();
    }

    /**
     * The same UI settings object is also returned by getViewSettings and getPreferences.
     */
    public ModeSource getModeSource() {
        return this.appPreferences.getUiSettings();
    }

    public FormatSettingsSource getRepositoryModel() {
        return this.formatSettings;
    }

    public ExternalToolList getToolRegistry() {
        return this.externalTools;
    }

    public StartSettingsHolder getStartSettingsHolder() {
        return this.appPreferences.getActionSettings().getRepositoryAnnotate();
    }

    public ReportExportSettings getReportSettings() {
        return this.appPreferences.getActionSettings().getRepositoryLog();
    }

    public GraphViewSettings getGraphViewSettings() {
        return this.appPreferences.getActionSettings().getRevisionGraph();
    }

    public StatusOptions getOptions() {
        return this.appPreferences.getActionSettings().getStatusCacheOptions();
    }

    public TargetSelection getTargetSelection() {
        return this.appPreferences.getActionSettings().getOpen();
    }

    /**
     * Same object as getTargetSelection: the open settings of the action settings.
     */
    public TargetSelection getTaskRunner() {
        return this.getTargetSelection();
    }

    public CompareSettings getStatusProvider() {
        return this.appPreferences.getActionSettings().getFileCompareSettings();
    }

    /**
     * Each call builds a new session from the configuration and license current at the call.
     */
    public CommitWorkflowContext createCommitSession() {
        return new CommitSession(getConfiguration(),
                this.appPreferences.getActionSettings().getCommit(),
                this.appPreferences.getActionSettings().getStatusCacheOptions(),
                this.appPreferences.getTextComponentSettings(),
                this.appPreferences.getToolSettings().getDiffTools(),
                this.appPreferences.getSpellCheckSettings(),
                this.appPreferences.getUiSettings(),
                this.uiSettings,
                this.appPreferences.getActionSettings().getFileCompareSettings(),
                this.appPreferences.getActionSettings().getOpen(),
                this.services,
                this.acceleratorPreferences,
                this.listenerRegistry,
                this.appPreferences.getMessageSettings().getTemplates(),
                this.factoryRegistry,
                getSettings(),
                this.externalTools);
    }

    /**
     * The returned options delegate on each call instead of holding values, so they follow later
     * preference changes.
     */
    public UpdateOptions2 getUpdateOptions() {
        return new UpdateOptions2() {
            public ModeSource getModeSource() {
                // Qualified, because an unqualified getModeSource here would call this method
                // itself.
                return ProjectContext.this.getModeSource();
            }

            // Inside this class the name means these options, not the context's getSettings, which
            // returns the license.
            public StatusOptions getSettings() {
                return getOptions();
            }
        };
    }

    public StringProvider getStringProvider() {
        return this.getConfiguration().getTextFileSettings();
    }

    public StringProvider getContentProvider() {
        return this.getStringProvider();
    }

    public BranchComparatorSettings getBranchSettings() {
        return this.getConfiguration().getTagBrowserSettings();
    }

    public TextFileSettings getTextFileSettings() {
        return this.getConfiguration().getTextFileSettings();
    }

    public TableColumnSettings getLogTreeColumnSettings() {
        return this.uiSettings.getRevisionGraphFrameSettings().getTreeUiSettings();
    }

    /**
     * Always an empty, unmodifiable list.
     */
    public List getFiles() {
        return Collections.emptyList();
    }

    public EditorSettings getContext() {
        return this.appPreferences.getTextComponentSettings();
    }

    public UiSettings getRepository() {
        return this.uiSettings;
    }

    public CheckoutSettings getState() {
        return this.appPreferences.getActionSettings().getCheckout();
    }

    /**
     * The context itself serves as the provider, as it does for getSvnContext.
     */
    public SessionContextProvider getContextProvider() {
        return this;
    }

    public ViewOptionsSettings getViewSettings() {
        return this.appPreferences.getUiSettings();
    }

    public PropertiesHistoryStore getStore() {
        return this.getConfiguration().getActionSettings().getPropertiesHistory();
    }

    public RevisionGraphState getRevisionGraphState() {
        return this.getConfiguration().getActionSettings().getRevisionGraphSettings();
    }

    public UiSettings getViewModel() {
        return this.uiSettings;
    }

    public AcceleratorPreferences getCache() {
        return this.acceleratorPreferences;
    }

    /**
     * getEventBus, getRefreshables and getWorkingCopy return this same registry.
     */
    public ListenerRegistry getListeners() {
        return this.listenerRegistry;
    }

    public RepositoryInfo getRepositoryInfo() {
        return this.appPreferences.getDefaultViewSettings().getRepositoryInfo();
    }

    /**
     * Always FIRST_LEVEL; no setting changes it.
     */
    public RecursionMode getPathOptions() {
        return RecursionMode.FIRST_LEVEL;
    }

    /**
     * A new execution on each call. It gets a no-op byte counter, the shared context's active
     * handle at the moment of the call and the current license.
     */
    public SvnSessionContext getSession() {
        return this.projectDefaults.createExecution(ByteCounter.NOOP, SwtThreads.getSharedContext().getActiveHandle(), this.appContext.getRepositoryContext(), getSettings());
    }

    public ContentProvider getPresenter() {
        return this.presenter;
    }

    public RichDisplayHost getFileSystem() {
        return this.appPreferences.getToolSettings().getDiffTools();
    }

    /**
     * Read from the license source on every call and never cached here.
     */
    public DatedLicense getSettings() {
        return this.licenseSource.getLicense();
    }

    public DatedLicense getServerInfo() {
        return getSettings();
    }

    /**
     * Read-only exactly when the current license has no date at all.
     */
    public boolean isReadOnly() {
        return !getSettings().hasAnyDate();
    }

    public ListenerRegistry getEventBus() {
        return this.listenerRegistry;
    }

    public ListenerRegistry getRefreshables() {
        return this.listenerRegistry;
    }

    /**
     * getServices, getMenuActions and getLatestLog return this same container.
     */
    public ServiceContainer getClock() {
        return this.services;
    }

    public ServiceContainer getServices() {
        return this.services;
    }

    public ServiceContainer getMenuActions() {
        return this.services;
    }

    public AcceleratorPreferences getAccelerators() {
        return this.acceleratorPreferences;
    }

    public DialogFactory getSvnContext() {
        return this;
    }

    /**
     * A new MergeTools on each call.
     */
    public SessionService getSessionService() {
        return new MergeTools(this.appPreferences, this.uiSettings, this.acceleratorPreferences, this.projectDefaults, this.listenerRegistry, this.services);
    }

    public WorkspaceRoot getWorkspaceRoot() {
        return this.servicesImpl;
    }

    public MergeSettings getMergeSettings() {
        return this.getConfiguration().getActionSettings().getMergeSettings();
    }

    public PatchOptionsState getPatchOptions() {
        return this.getConfiguration().getActionSettings().getPatchUrlsSettings();
    }

    /**
     * LICENSED only for a license that is enabled and not a demo; a disabled license counts as
     * DEMO.
     */
    public LicenseType getMergeHistory() {
        final License license = this.licenseSource.getLicense();
        return license.isEnabled() && !license.isDemo() ? LicenseType.LICENSED : LicenseType.DEMO;
    }

    public DialogBuilderFactory createFactory() {
        return ViewWrapper.createFactory(this.appContext.getTaskExecutor());
    }

    /**
     * Taken from the AppContext3 instance, not from this context's fields.
     */
    public RevisionInfo getRevisionInfo() {
        return AppContext3.getInstance().getRevisionInfo();
    }

    public ListenerRegistry getWorkingCopy() {
        return this.listenerRegistry;
    }

    public EditorSettings getCommitInfo() {
        return this.appPreferences.getTextComponentSettings();
    }

    public SettingsPage getCachedModel() {
        return this.appContext.getSettingsPage();
    }

    public CompareSettings getLocalRevisions() {
        return this.getStatusProvider();
    }

    public AcceleratorPreferences getSessionState() {
        return this.acceleratorPreferences;
    }

    public ModeSource getPreferences() {
        return this.getModeSource();
    }

    public KeyBindingStore getProfile() {
        return this.appPreferences.getTextComponentSettings().getActionSettings().getShortcutSettings();
    }

    public int getItemLimit() {
        return this.appPreferences.getTextComponentSettings().getActionSettings().getItemLimit();
    }

    public ServiceContainer getLatestLog() {
        return this.services;
    }

    public PropertiesHistoryStore getChangeHandler() {
        return this.getStore();
    }
}
