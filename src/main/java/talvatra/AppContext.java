/*
 * Builds the application's shared services once and hands them out through many getters. The
 * constructor wires them in a set order: first the license, the factory registry and the workspace
 * (which loads plugins only if the license is enabled), then the action handler. Next comes the
 * task executor, created on the SWT thread, and after it the services that need it, such as the
 * svnserve manager, transaction manager, update checker and registration controller. Some getters
 * return the same stored object under different names, while others build a new object on each
 * call. The main window may be set only once, and the shutdown hook is shared under this object's
 * lock.
 */
package talvatra;

import com.miratra.app.gui.BusyIndicator;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.ServerSocket;
import java.net.URL;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.SwtThreads;
import com.miratra.app.gui.TextResources;
import com.miratra.sc.filemonitor.FileMonitor;

/**
 * Several getters below return the same object under different names, for example the three
 * executor getters and the pairs that return the settings manager or the workspace.
 */
public final class AppContext
        implements SpellCheckHost, ListenerRegistry, SettingsContext, TransactionsContext, FrameContext, BaseContext, FileContext, Configuration {
    /**
     * Holds the registered Refreshable objects in insertion order, which is the order reload
     * refreshes them in; register and unregister check that entries stay unique.
     */
    private final Collection listeners;
    private final SettingsManager settings;

    private final FactoryRegistry factoryRegistry;
    /**
     * Package-private because DisplayControllerFactory reads it while the task executor is built,
     * so it must be assigned before that step in the constructor.
     */
    final ActionHandler actionHandler;
    private final ViewManager viewManager;

    private final TransactionManager statusCache;
    private final SvnserveProcessManager svnserveProcessManager;
    private final SessionTracker sessionTracker;
    private final UpdateChecker updateChecker;
    private final BusyIndicator taskRunner;
    private final OsxCommandDispatcher crashReporter;
    private final LicenseManager environment;
    private final ServiceContainer fileSystemBridge;
    private final LicenseRegistrationContext svnBridge;
    private final TalvaTraServicesImpl workspace;
    private final MenuModel menuModel;
    private final AboutDialogOpener aboutDialogOpener;
    private final LifecycleHooks lifecycleHooks;
    private final AppPreferences preferences;
    private final Logger4 messages;
    private final Logger4 fallbackMessages;
    private final AppEventListener eventListener;
    private final ConnectionLog startupChecker;
    private final FileChangeNotifier notifier;

    private final FormatSettingsSource contextProvider;

    /**
     * Stays null until setMainWindow runs, which is allowed only once.
     */
    private DialogContext mainWindow;
    /**
     * Guarded by this object's monitor: it is written in the synchronized setter and read inside a
     * synchronized block in openContextFrame.
     */
    private Lifecycle shutdownHook;
    private final FileMonitor fileMonitor;

    public AppContext(@NotNull ProjectDirs projectDirs, @NotNull LicenseManager _environment, @NotNull SettingsProvider2 dispatcher, SettingsManager scs,
                      @NotNull AppPreferences _preferences, FileMonitor monitor, ServerSocket serverSocket,
                      @NotNull Logger4 _messages, @NotNull Logger4 _fallbackMessages, @NotNull Display display) {
        listeners = new LinkedList();
        lifecycleHooks = new LifecycleHooks();
        eventListener = new AppEventListener(this);

        environment = _environment;
        preferences = _preferences;

        fileMonitor = monitor;

        messages = _messages;
        fallbackMessages = _fallbackMessages;

        settings = scs;

        License license = _environment.getLicense();
        factoryRegistry = new FactoryRegistry();
        // The workflow factory is added before the workspace is built, so the registry already
        // holds it when the workspace receives the registry.
        factoryRegistry.addFactory(new WorkflowFactory(license));

        // Set before the plugin loader is created, so anything reading this system property from
        // then on sees the running version.
        System.setProperty("talvatra.versionString", AppContext3.getInstance().getVersionString());

        PluginLoader pluginLoader = new PluginLoader(_environment);

        workspace = new TalvaTraServicesImpl(projectDirs, scs.getSettings(), settings.getTagBranchLayouts(), factoryRegistry);
        
        // Plugins are loaded only for an enabled license, and only after the workspace exists,
        // because they are loaded into it.
        if (license.isEnabled())
            pluginLoader.loadPlugins(workspace, projectDirs);

        fileSystemBridge = new ServiceContainer(workspace);

        KeyedActionRegistry actionRegistry = new KeyedActionRegistry();
        // Must run before the executor is created below, since DisplayControllerFactory passes
        // this field to the TaskExecutor.
        actionHandler = new OpenCommand(this, actionRegistry, settings.getSettings().getActionSettings());

        sessionTracker = new SessionTracker(this, dispatcher);

        // callInSwtThreadNotNull runs DisplayControllerFactory.compute on the SWT thread and
        // returns its result, which is cast to the executor type; the same executor is then shared
        // by the view manager, svnserve manager, script locator, update checker and registration
        // controller.
        TaskExecutor backgroundTaskExecutor = (TaskExecutor)SwtThreads.callInSwtThreadNotNull(new DisplayControllerFactory(this, display));
        viewManager = new ViewManager(backgroundTaskExecutor, actionRegistry);

        svnserveProcessManager = new SvnserveProcessManager(backgroundTaskExecutor, lifecycleHooks);
        statusCache = new TransactionManager(settings.getLogCache(), settings.getSettings().getTransactionSettings(), settings.getRepositories(),
                svnserveProcessManager, settings.getTagBranchLayouts(), _environment);

        TalvaTraScriptLocator talvaTraLocator = new TalvaTraScriptLocator(this, backgroundTaskExecutor, projectDirs, serverSocket);
        // Delegates to the static helper below, which also decodes the update keys and builds the
        // update URL.
        updateChecker = createUpdateChecker(this, messages, _environment, _preferences, scs, talvaTraLocator, backgroundTaskExecutor);

        taskRunner = new AppBusyIndicator(this, projectDirs);
        crashReporter = new OsxCommandDispatcher(messages);

        svnBridge = new RegistrationDialogController(backgroundTaskExecutor, dispatcher, fileSystemBridge.getActionMenuFactory(), _environment, talvaTraLocator);

        LogDispatcher.install();

        notifier = new FileChangeNotifier(new FileWatcher(), fileMonitor, null, _preferences, _messages);

        menuModel = new MenuModel(license, projectDirs, _messages);
        aboutDialogOpener = new AboutDialogOpener(license, projectDirs, _messages);

        // The date formatter is also made on the SWT thread, then wrapped with the settings in the
        // ServiceProvider that getCredentials and getContextProvider return.
        RelativeDateFormatter dateFormatter = (RelativeDateFormatter)SwtThreads.callInSwtThreadNotNull(new PreferenceFactory(this));
        contextProvider = new ServiceProvider(this, settings, dateFormatter);

        startupChecker = new ConnectionLog(projectDirs, license);
    }

    /**
     * Returns a new ProjectStore bound to this context on every call.
     */
    public ProjectStore getProjectStore() {
        return new ProjectStore(this);
    }

    public CheckoutSettings getState() {
        return settings.getSettings().getActionSettings().getCheckout();
    }

    public ModeSource getModeSource() {
        return settings.getSettings().getUiSettings();
    }

    /**
     * Returns the executor that the view manager holds, the same one that getTaskExecutor and
     * getRetryPolicy return.
     */
    public TaskExecutor getFrameManager() {
        return viewManager.getExecutor();
    }

    public TaskExecutor getTaskExecutor() {
        return viewManager.getExecutor();
    }

    public TaskExecutor getRetryPolicy() {
        return viewManager.getExecutor();
    }

    public SessionRepositoryProvider createProvider(TaskExecutor context, DialogHost dialogHost, SessionContextProvider clientContext, ViewFactory viewFactory) {
        return RepositoryProviderFactory.create(clientContext.getSession(), null);
    }

    public ComparisonServices createComparisonServices(ProjectServices services, DialogBuilderFactory builderFactory) {
        return new ComparisonServices(services, services, this, settings.getSettings(), new ViewFactory(), messages, this, builderFactory);
    }

    public ViewManager getViewManager() {
        return viewManager;
    }

    public LogCacheStore getLocationModel() {
        return settings.getLogCache();
    }

    public ToolsMenuActions getMenuModel() {
        return new DefaultMenuModelSource(this);
    }

    public LayoutRegistry getHistory() {
        return settings.getTagBranchLayouts();
    }

    public ListenerRegistry getListeners() {
        return this;
    }

    /**
     * Each call builds a fresh repository navigator and a text panel factory, and combines them
     * with the shared settings stores and license.
     */
    public ServiceContext2 create(LayoutProvider input, DialogHost task) {
        RepositoryContext navi = newNavigator();
        return new ServiceContext2(navi, input, settings.getProjectDefaults(), settings.getLogCache(), openContext(),
                settings.getSettings(), settings.getUiSettings(), environment.getLicense(), contextProvider, lifecycleHooks, messages);
    }

    /**
     * The check rejects registering the same object twice, so the list never holds duplicates.
     */
    public void register(@NotNull Refreshable refreshable) {
        Diagnostics.check(!listeners.contains(refreshable));
        listeners.add(refreshable);
    }

    public void unregister(@NotNull Refreshable refreshable) {
        // Unregistering an object that was never registered fails this check.
        Diagnostics.check(listeners.contains(refreshable));
        listeners.remove(refreshable);
    }

    /**
     * Returns null when the settings hold no dictionary checker; otherwise it wraps that checker
     * in a new FilteringSpellChecker on each call.
     */
    public SpellCheckService getSpellChecker() {
        DictionarySpellChecker checker = settings.getSettings().getSpellCheckSettings().getChecker();
        return checker != null ? new FilteringSpellChecker(checker) : null;
    }

    public AppPreferences getConfig() {
        return settings.getSettings();
    }

    public AppPreferences getRootSettings() {
        return settings.getSettings();
    }

    public TransactionStore getSelectionModel() {
        return settings.getTransactions();
    }

    public void reload() {
        // Transaction settings are notified before the listeners refresh, so the listeners see the
        // change.
        settings.getSettings().getTransactionSettings().notifyChanged();

        // Listeners are refreshed in the order they were registered, one by one on the calling
        // thread.
        for (Iterator it = listeners.iterator(); it.hasNext();) {
            Refreshable refreshable = (Refreshable)it.next();
            refreshable.refresh();
        }

        // A failed save is reported to the user with the active shell as parent and is not thrown
        // to the caller.
        try {
            settings.saveSettings();
        } catch (IOException e) {
            CommandErrorHandler.handleIOErrorMessage(e, SwtThreads.getSharedContext().getActiveHandle(), LoggerFactory3.getLogger("talvatra.frames"));
        }
    }

    public void flush() {
        // View state is saved and context menus refreshed before the layout and project files are
        // written.
        viewManager.getViewState().save();
        ContextMenus.refreshAll();

        try {
            // If saving the layout throws, saveProjects is skipped, and the error is shown rather
            // than rethrown.
            settings.saveLayout();
            settings.saveProjects();
        } catch (IOException e) {
            CommandErrorHandler.handleIOErrorMessage(e, SwtThreads.getSharedContext().getActiveHandle(), LoggerFactory3.getLogger("talvatra.frames"));
        }
    }

    public AcceleratorPreferences getCache() {
        return settings.getAccelerators();
    }

    public UiConfigSettings getResources() {
        return settings.getResources();
    }

    public AppEventListener getEventListener() {
        return eventListener;
    }

    public FormatSettingsSource getCredentials() {
        return contextProvider;
    }

    public LicenseManager getAppSettings() {
        return environment;
    }

    public FilterView create(SvnTask task, LayoutProvider input, FilterSettings filterSettings, NamedItemFilter filter) {
        return new FilterView(input, task, filterSettings, contextProvider, settings.getLogCache(), settings.getRevisionModel(), filter, lifecycleHooks, messages);
    }

    public TaskRunner getTaskRunner() {
        return settings.getTaskRunner();
    }

    public LicenseManager getBookmarks() {
        return environment;
    }

    public BusyIndicator getBusyIndicator() {
        return taskRunner;
    }

    public License getEnvironmentInfo() {
        return environment.getLicense();
    }

    @NotNull
    public SettingsManager getServices() {
        return settings;
    }

    @NotNull
    public SettingsManager getSvnSettings() {
        return settings;
    }

    public RepositoryProfiles getIconProvider() {
        return settings.getRepositories();
    }

    public TalvaTraServicesImpl getWorkspace() {
        return workspace;
    }

    public TalvaTraServicesImpl getServicesImpl() {
        return workspace;
    }

    public LicenseManager getAppSettingsEnvironment() {
        return environment;
    }

    public LicenseRegistrationContext getLicenseStore() {
        return svnBridge;
    }

    public LicenseRegistrationContext getTooltips() {
        return svnBridge;
    }

    public MenuModel getMainWindow() {
        return menuModel;
    }

    public AboutDialogOpener getDialogs() {
        return aboutDialogOpener;
    }

    public ServiceContainer getFileTable() {
        return fileSystemBridge;
    }

    public SessionService getMergeTools() {
        // Builds a new MergeTools on each call from the current settings, this context and the
        // service container.
        return new MergeTools(settings.getSettings(), settings.getUiSettings(), settings.getAccelerators(), settings.getProjectDefaults(), this, fileSystemBridge);
    }

    @NotNull
    public Logger4 getEventBus()
    {
        return messages;
    }

    public SvnserveProcessManager getTunnels() {
        return svnserveProcessManager;
    }

    public TextPanelFactory openContext() {
        return TextPanelFactoryImpl.of(this);
    }

    public AppSettingsPage getSettingsPage() {
        return new AppSettingsPage(messages, settings.getSettings().getDialogSettings(), this);
    }

    @NotNull
    public ServiceContext3 createPanelModel(@NotNull ProviderHolder provider, @NotNull LayoutProvider layoutRegistry,
                                            @NotNull LogWriterSource logWriterSource, @NotNull HasBranchSettings branchOptions) {
        return new ServiceContext3(layoutRegistry, provider, logWriterSource, contextProvider, settings.getLogCache(), settings.getUiSettings(),
                branchOptions, settings.getSettings(), messages);
    }

    public RevisionPanelModelSettings getRevisionModel() {
        return settings.getRevisionModel();
    }

    public UiSettings getUiSettings() {
        return settings.getUiSettings();
    }

    public FormatSettingsSource getContextProvider() {
        return contextProvider;
    }

    public AppPreferences getPreferences() {
        return preferences;
    }

    public NotificationStore getNotifications() {
        return settings.getNotifications();
    }

    public PasswordStore getPasswordStore() {
        return settings.getPasswords();
    }

    @NotNull
    public TransactionFrameStore getTransactionModel() {
        return settings.getTransactionsFrame();
    }

    public ExternalToolList getCommitState() {
        return settings.getTools();
    }

    public NotificationService getLinks() {
        return settings.getNotifications();
    }

    public NotificationStore getNotificationStore() {
        return settings.getNotifications();
    }

    @NotNull
    public DialogHost getParentFrame() {
        // Uses whatever handle is currently active in the shared SWT context, not the stored main
        // window.
        return SwtThreads.getSharedContext().getActiveHandle();
    }

    public NotificationService getActionRegistry() {
        return getLinks();
    }

    public NotificationStore getNotificationCenter() {
        return getNotificationStore();
    }

    public ServiceContext2 createServices(LayoutProvider input, DialogHost host) {
        return create(input, host);
    }

    public LayoutRegistry getLayoutRegistry() {
        return getHistory();
    }

    @NotNull
    public WindowConfiguration getWindowConfiguration() {
        return new WindowConfiguration(settings.getUiSettings());
    }

    @NotNull
    public ToolsMenuActions getGlobalActions() {
        return getMenuModel();
    }

    public TalvaTraServicesImpl getUiState() {
        return workspace;
    }

    public TextPanelFactory getTracker() {
        return openContext();
    }

    /**
     * Only saves the settings; an IOException reaches the caller.
     */
    public void close()
            throws IOException {
        settings.save();
    }

    public Action createAction(DialogHost action) {
        // Each call makes a new action with its own proxy password prompt bound to the given host.
        return new UpdateCheckAction(updateChecker, newLogHandler(action), action);
    }

    public Action createCloseTask(DialogHost action) {
        return new CloseAction(updateChecker, newLogHandler(action), action);
    }

    public UpdateChecker getUpdateCheckerRef() {
        return updateChecker;
    }

    public ConnectionLog getStartupCheckerRef() {
        return startupChecker;
    }

    public SettingsManager getSettingsRef() {
        return settings;
    }

    public OsxCommandDispatcher getCrashReporterRef() {
        return crashReporter;
    }

    public ProjectList getProjectsRef() {
        return settings.getProjects();
    }

    public ProjectList getProjectList() {
        return settings.getProjects();
    }

    public ProjectDefaults getProjectDefaults() {
        return settings.getProjectDefaults();
    }

    public ViewOptionsSettings getViewSettings() {
        return settings.getSettings().getUiSettings();
    }

    public ViewManager getSettingsStore() {
        return viewManager;
    }

    public FactoryRegistry getFactoryRegistry() {
        return factoryRegistry;
    }

    public SessionTracker getActionHandlerRef() {
        return sessionTracker;
    }

    public ListenerRegistry asSelf() {
        return this;
    }

    public TransactionManager getStatusCacheRef() {
        return statusCache;
    }

    public void setMainWindow(DialogContext window) {
        // The check allows one assignment only; a second call while a window is already set fails
        // it.
        Diagnostics.check(mainWindow == null);
        mainWindow = window;
    }

    public DialogContext getMainWindowRef() {
        return mainWindow;
    }

    public synchronized void setShutdownHook(Lifecycle hook) {
        shutdownHook = hook;
    }

    public FileChangeNotifier getFileMonitorRef() {
        return notifier;
    }

    public LifecycleHooks getLifecycleHooksRef()
    {
        return lifecycleHooks;
    }

    public ProjectFrame openContextFrame() {
        // The frame is created first, and the hook is started afterwards, if one is set.
        ProjectFrame context = ProjectFrame.create(this);
        Lifecycle hook;
        // The hook is read under the lock but started outside it, so start does not run while this
        // object's monitor is held.
        synchronized (this) {
            hook = shutdownHook;
        }
        if (hook != null)
            hook.start();
        return context;
    }

    /**
     * A new context for every call, bound to the given settings; the shared services are reused.
     */
    public ProjectContext createProjectContext(final ProjectSettings projectSettings) {
        // The anonymous provider captures the argument and returns that same settings object on
        // every call.
        ConfigurationProvider configuration = new ConfigurationProvider() {
            public ProjectSettings getConfiguration() {
                return projectSettings;
            }
        };
        // Only the configuration is new for each call; everything else passed in is shared by all
        // contexts.
        return new ProjectContext(configuration, settings.getSettings(), settings.getUiSettings(), fileSystemBridge, settings.getAccelerators(), settings.getProjectDefaults(),
                this, factoryRegistry, workspace, environment, messages, contextProvider, settings.getTools(), this);
    }

    public RepositoryController createController(ControllerModel model, ControllerTemplate template) {
        return new RepositoryController(model, this, settings.getAppSettings(), settings.getSettings(), getEnvironmentInfo(), messages, viewManager, template);
    }

    @NotNull
    public AppPreferences getStateModel() {
        return getPreferences();
    }

    public License getCore() {
        return environment.getLicense();
    }

    public ProjectDefaults getProviderFactory() {
        return getProjectDefaults();
    }

    public Logger4 getWriterSettings() {
        return messages;
    }

    public Logger4 getFallbackMessages()
    {
        return fallbackMessages;
    }

    /**
     * Prompts for the proxy password, starting from the stored proxy password and using the given
     * host as parent.
     */
    private ProxyAuthProvider newLogHandler(DialogHost action) {
        return new PasswordPromptProvider(settings.getSettings().getProxyPassword(), action);
    }

    public RepositoryContext getRepositoryContext() {
        return newNavigator();
    }

    private RepositoryContext newNavigator() {
        // A new navigator on each call, built over the settings manager and the svnserve process
        // manager; create and getRepositoryContext both use it.
        return new RepositoryContextImpl(settings, svnserveProcessManager);
    }

    private static UpdateChecker createUpdateChecker(AppContext context, Logger4 messageBundle, LicenseManager _environment, AppPreferences prefs, SettingsManager scs, RestartController locator, TaskExecutor backgroundTaskExecutor) {
        // Collects the version, license and update-check settings that both the executor and the
        // checker need.
        AppContext3 appVersion = AppContext3.getInstance();
        License license = _environment.getLicense();
        String productName = ControlNames.isCompact() ? "check" : "checking";
        // The two encoded strings are decoded with KeyDecoder and paired, and the pair goes to the
        // checker as its update keys.
        Pair updatePubKeys = new Pair(KeyDecoder.decode("7R7-<FvWv-jdQaX-Lo<ID-A7Xg0-3vWRt-C2ryx-MjH2L-KDXQV-GScyl-PyEtU->5sF2-GonnG-3>LS6->XCw4-z323F-wsySw-fE9oS-auzEM-93Xb1-<wkqd-xvPcR-lvyIO-DMYDx-MwZrr-OE>1k-TWjy5-0zBRd-Qt<VY-MP8PA-dqj8U-LYHE5-FCdAp-n18<x-Zfz0k-sP06w-AuLxs-jLVwg-V0GPT-cYPZX-P0WXo-<IUKK-4XtSk-Irii9-qFWE6-70YTN-HTqUP-UZub1-44Vpk-NI3Ya-anSvA-dbj3s-8Xz5r-XAUpX->1QnQ-VPKeq-<xSmf-8Q>OP-ZtVeI-rlEkt-UtpAY-HPYBt-VhLgi-degnh-7RMGZ-3pITL-M2s3Y-sBlRb-brOPs-2QAik-jUmKR-L7fEw-KDvzk-wvyYf-wTcFs-GcwA7-wPsKn-y5Pw9-KWo1N-dTGcH-o8t<<-Om4zh-ktInR-4nUMD-PZQiS-pzJWM-m<I91-fcsvA-Lq5i6-j3KjK-pK5QE-RwDpK-gLU4g-06e7j-4>BTa-a5Omz-8MAsz-GMP8M-m32VI-cJi3S-Fs<tX-58kG3-Y>7dM-Q4QIH-yg7gT-0qwfB-mJPOS-sHUHl-eF0NQ-tzQ1X-gPQOw-rVZnA-mUSal-tZI9T-4Ywyg-sIYjL-H>0zL-6F7fb-8sUnN-H0K<n-bP3vD-QvMbg-bEb7n-YhYdV-N0RfG-RZQiN-WQEYC-5LyPH-XxDjU-ZH3x3-DF71X-8UU86-9K3NF-jTh7m-NJy2o-tbyiR-dzUMV"),
                KeyDecoder.decode("2d-vSJMf-5Op<P-iyD<C-UyBr3-T200Z-Q2v5O-BGv<V-7wnJS->kArF-2MTlW-kQISR-fO49F-qF<2b-UR4zI-Q7bFE-8dicC-9C1yN-OIxD6-itgpZ-QmYQt-4HP4r-J95DZ-eH58l-E>9cS-CL0iT-2dkyP-xXyyT-eOU6l-6f1f<-F7alN-QzqkH-Uc<8Z-1tWmL-ocxtD-xsd2g-uODXb-x0d6Q-RxA7Z-1qVLk-lVQBN-Kgs<4-H7kqo-aRsPs-Vfi4>-DiNOZ-aUpMa-XqNnO-2ik1c-FQxlR-AIZkZ-ygqM8-7<oRm-YmctY-GvC9c-JXgye-Njf<X-ApSp5-ci22g-8AeHx-mTwki-sqivX-QqEvr-7fKE>-NfAoF-VKuJb-RILmU-ji36M-4SpQX"));
        AppPreferences prefsGroup = scs.getSettings();
        UpdateExecutor scExecutor = new UpdateExecutor(license.getName(), appVersion, prefsGroup.getUpdateCheckSettings(), prefsGroup.getProxySettings(), prefsGroup.getProxyPassword());

        UpdateNotifier options = new UpdateNotifier(scs.getNotifications(), locator, backgroundTaskExecutor, null, context);
        // Checking is on unless the prefixed checkForNewVersion property turns it off, since it
        // defaults to true; the last argument is a feed address that ends in the current release
        // channel.
        return new UpdateChecker(options, buildUpdateUrl(license, appVersion), appVersion, SystemProperties.getPrefixedBoolean("checkForNewVersion", true), license.getFreeUpdatesUntil(), scExecutor, license.getLicenseType(), prefsGroup.getUpdateCheckSettings(), prefsGroup.getProxySettings(),
                productName, messageBundle, updatePubKeys, "http://builds.updates.example/latest-" + AppContext3.getInstance().getReleaseChannel());
    }

    /**
     * Builds the update query from a base address, which the prefixed updateCheckUrl property can
     * override, followed by type, version and os; for license type T, version 3.1 and os name
     * Linux, this gives base?type=T&version=3.1&os=Linux.
     */
    private static URL buildUpdateUrl(License license, AppContext3 appVersion) {
        try {
            StringBuilder urlBuilder = new StringBuilder();
            urlBuilder.append(SystemProperties.getPrefixedPropertyOrDefault("updateCheckUrl", "http://www.updates.example/autoupdate"));
            urlBuilder.append("?type=");
            urlBuilder.append(license.getLicenseType());
            urlBuilder.append("&version=");
            urlBuilder.append(appVersion.getVersionString());
            urlBuilder.append("&os=");
            urlBuilder.append(SystemProperties.osName);
            return new URL(urlBuilder.toString());
        } catch (MalformedURLException e) {
            // A malformed address, for example from a bad override property, is rethrown as
            // AssertionFailure.
            throw new AssertionFailure(e);
        }
    }

    public LicenseManager getLicenseManager() {
        return getAppSettingsEnvironment();
    }

    public License getDescriptor() {
        return getEnvironmentInfo();
    }
}
