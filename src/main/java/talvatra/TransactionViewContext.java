package talvatra;

import java.util.Collections;
import java.util.List;

import com.miratra.app.gui.SwtThreads;
import com.miratra.app.gui.TableColumnSettings;

/**
 * The services the log actions of the transactions window run with. The window belongs to no
 * project, so the project settings are the project defaults; everything else comes from the
 * application's settings.
 */
final class TransactionViewContext implements LogHost, SessionContextProvider {
    private final TransactionsContext appContext;
    private final FormatSettingsSource formatSettings;
    private final AppPreferences preferences;
    /**
     * Created once, so getPresenter returns the same provider on every call.
     */
    private final ContentProvider presenter = new SideContentProvider("Pristine Copy", "Working Copy", CompareOptions.DEFAULT);

    /**
     * The revision panels' settings hold only their translator, which none of these services use.
     */
    TransactionViewContext(TransactionsContext appContext, RevisionPanelModelSettings revisionModel, FormatSettingsSource formatSettings, AppPreferences preferences) {
        this.appContext = appContext;
        this.formatSettings = formatSettings;
        this.preferences = preferences;
    }

    /**
     * Read from the project defaults on every call, never kept here.
     */
    private ProjectSettings getDefaults() {
        return appContext.getProviderFactory().getDefaults();
    }

    public TextFileSettings getTextFileSettings() {
        return getDefaults().getTextFileSettings();
    }

    public StringProvider getStringProvider() {
        // The text file settings double as the string provider, and getContentProvider returns
        // this same object.
        return getTextFileSettings();
    }

    public StringProvider getContentProvider() {
        return getStringProvider();
    }

    public GraphViewSettings getGraphViewSettings() {
        // Graph view settings come from the application preferences, while the graph state below
        // comes from the project defaults.
        return preferences.getActionSettings().getRevisionGraph();
    }

    public RevisionGraphState getRevisionGraphState() {
        return getDefaults().getActionSettings().getRevisionGraphSettings();
    }

    public List getFiles() {
        // No files belong to this window, so the result is an empty immutable list.
        return Collections.emptyList();
    }

    public TableColumnSettings getLogTreeColumnSettings() {
        // Taken from the application's UI settings, not from the project defaults.
        return getViewModel().getRevisionGraphFrameSettings().getTreeUiSettings();
    }

    public ExternalToolList getToolRegistry() {
        return appContext.getCommitState();
    }

    public DatedLicense getServerInfo() {
        // getServerInfo and getSettings both return appContext.getCore().
        return getSettings();
    }

    public DatedLicense getSettings() {
        return appContext.getCore();
    }

    public ServiceContainer getMenuActions() {
        // getMenuActions and getClock return the same file table.
        return appContext.getFileTable();
    }

    public ServiceContainer getClock() {
        return appContext.getFileTable();
    }

    public AcceleratorPreferences getAccelerators() {
        // getAccelerators and getCache return the same object.
        return appContext.getCache();
    }

    public AcceleratorPreferences getCache() {
        return appContext.getCache();
    }

    public UiSettings getViewModel() {
        return appContext.getUiSettings();
    }

    public UiSettings getRepository() {
        return getViewModel();
    }

    public RecursionMode getPathOptions() {
        // Fixed to FIRST_LEVEL; no setting changes it.
        return RecursionMode.FIRST_LEVEL;
    }

    public ListenerRegistry getListeners() {
        return appContext.getListeners();
    }

    public ListenerRegistry getEventBus() {
        return appContext.getListeners();
    }

    public RepositoryInfo getRepositoryInfo() {
        return preferences.getDefaultViewSettings().getRepositoryInfo();
    }

    public ViewOptionsSettings getViewSettings() {
        return preferences.getUiSettings();
    }

    public StartSettingsHolder getStartSettingsHolder() {
        return preferences.getActionSettings().getRepositoryAnnotate();
    }

    public FormatSettingsSource getRepositoryModel() {
        return formatSettings;
    }

    public SessionContextProvider getContextProvider() {
        // Sessions for this context therefore come from getSession below.
        return this;
    }

    public SvnSessionContext getSession() {
        // The factory is asked again on every call. It is handed ByteCounter.NOOP and whichever
        // handle is active at that moment.
        return appContext.getProviderFactory().createExecution(ByteCounter.NOOP, SwtThreads.getSharedContext().getActiveHandle(), appContext.getRepositoryContext(), getSettings());
    }

    public TargetSelection getTargetSelection() {
        return preferences.getActionSettings().getOpen();
    }

    public TargetSelection getTaskRunner() {
        // getTaskRunner returns the same object as getTargetSelection.
        return getTargetSelection();
    }

    public CompareSettings getStatusProvider() {
        return preferences.getActionSettings().getFileCompareSettings();
    }

    public EditorSettings getContext() {
        return preferences.getTextComponentSettings();
    }

    public RichDisplayHost getFileSystem() {
        return preferences.getToolSettings().getDiffTools();
    }

    public ContentProvider getPresenter() {
        return presenter;
    }

    public StatusOptions getOptions() {
        return preferences.getActionSettings().getStatusCacheOptions();
    }

    public ReportExportSettings getReportSettings() {
        return preferences.getActionSettings().getRepositoryLog();
    }
}
