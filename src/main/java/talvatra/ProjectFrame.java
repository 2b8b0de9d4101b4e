package talvatra;

import java.util.Collections;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.app.gui.FocusManager;
import com.miratra.app.gui.SwtThreads;

/**
 * The project window: shows one project at a time, with the directories, files, changes, output
 * and transactions panes docked in its main area, the menu bar and toolbar built from the
 * project actions, and the project's services for those actions. It is the first window the
 * client opens after the start.
 */
public final class ProjectFrame extends ParentFrame implements ProjectView, ViewContext, ProjectProvider, ProviderHolder, Cache, RepositoryProfile {
    private static final Logger3 LOG = LoggerFactory3.getLogger("talvatra.frames");

    private final AppContext context;
    private final SettingsManager settings;
    /**
     * Field initializers run before the constructor body, so the dialog host exists when the task
     * runner is built with it.
     */
    private final DialogHost window = SwtThreads.getSharedContext().createDialogHost(this);
    private final ProgressTaskRunner taskRunner;
    private final RunnableManager runnables;
    private final ProjectContext projectContext;
    private final Action fullScreenAction;
    private final Action maximizeAction;
    private final Action minimizeAction;
    final KeyedActionRegistry actions;
    final KeyBindingManager keyBindings;
    final ContextMenus menus;
    ToolBar toolBarLeft;
    private final Subscription projectKey;
    final StatusPanel statusPanel;
    ChangesPanel changesPanel;
    ChangesView changesView;
    OutputToolWindow output;
    StatusTreeBrowser mainPanel;
    ProjectTransactionsView transactions;
    TableLayoutSpec layout;
    PathTreeModel pathModel;
    FileOpenHandler fileOpenHandler;
    ProjectFrameActions projectActions;
    ToolMenuManager toolMenu;
    private WorkingCopyProject project;
    private boolean loaded;
    private boolean enabled = true;
    private boolean recursive;
    private final FrameHolder frameHolder = new FrameHolder();
    private final ChangeDetector changeDetector = ChangeDetector.NONE;
    /**
     * The refresher reads scan only when an event arrives, after createContents has set it.
     */
    private final FileEventListener fileEvents = new FileEventRefresher();
    private final ChangeSetStore changeSets = new ChangeSetStore();
    private final DialogBuilderFactory dialogBuilders;
    private final SessionContext sessionContext = new SessionContext(this);
    private SessionRepositoryProvider provider;
    RepositoryModel model;
    private ProjectScan scan;
    @Nullable
    private ProjectWorkingCopies selection;

    /**
     * Must run on the SWT thread; the window is built and opened before it is returned.
     */
    @NotNull
    public static ProjectFrame create(@NotNull AppContext context) {
        SwtThreads.assertSwtThread();
        // The constructor builds no widgets; init does, and the shell is used only after it.
        ProjectFrame frame = new ProjectFrame(context);
        frame.init();
        // 900 by 700 is the size handed to getInitialBounds for the first placement.
        frame.getShell().setBounds(getInitialBounds(new Point(900, 700), frame));
        frame.open();
        return frame;
    }

    private ProjectFrame(@NotNull AppContext context) {
        super(context.getSettingsStore().getExecutor());
        this.context = context;
        // Needs window from the field initializer; runnables on the next line needs this runner.
        this.taskRunner = new ProgressTaskRunner(this, window);
        this.runnables = RunnableManager.create(taskRunner);
        // getExecutor is usable here because the superclass constructor got the executor first.
        this.dialogBuilders = new ViewBuilderFactoryImpl(getExecutor());
        this.settings = context.getServices();
        this.projectContext = context.createProjectContext(context.getProjectDefaults().getDefaults());
        this.fullScreenAction = createFullScreenAction();
        this.maximizeAction = createMaximizeAction();
        this.minimizeAction = createMinimizeAction();
        this.keyBindings = new KeyBindingManager(settings.getAccelerators().getMainFrameAccelerators(), DefaultKeyBindings.MAIN_FRAME);
        this.menus = new ContextMenus(this.keyBindings, settings.getUiConfig(), null, settings.getTools(), this);
        // The registry comes from menus, so menus must be built before actions are read.
        this.actions = menus.getActions();
        // Looked up before the status panel, which needs it; disposed in onDispose.
        this.projectKey = context.getLinks().findItem("project");
        this.statusPanel = new StatusPanel(new ConnectionMode(), new NotificationStatusBarInstaller(context.getNotificationStore(), context.getLinks(), projectKey, Icons.getNotificationIcon()));
        // No project yet, so the title is the product name alone.
        updateTitle();
    }

    /**
     * Builds the tool bar, the docked panes and the actions; the menu bar is set last, so that
     * AbstractWindow puts the list of the open windows into its Window menu.
     */
    @Override
    protected void createContents(@NotNull Shell shell) {
        shell.setLayout(new FillLayout());
        Composite content = new Composite(shell, SWT.NONE);
        GridBuilder grid = new GridBuilder(content);
        grid.addColumnResizable();

        FocusManager focus = new FocusManager();
        DelegatingProgress progress = new DelegatingProgress(statusPanel) {
        };
        ChangeDispatcher changeDispatcher = new ChangeDispatcher();
        ProgressTracker progressTracker = new ProgressTracker(new java.util.HashSet(), progress);

        pathModel = new PathTreeModel(context.getViewSettings());
        mainPanel = new StatusTreeBrowser(pathModel.createStatsCalculator(), pathModel.createChildrenProvider(), this, fileEvents, context.getViewSettings(), context.getServicesImpl(), new StatusTooltipRenderer(pathModel, this, getTagBranchLayouts(), true));
        mainPanel.getTree().setEventSink(context.getProjectDefaults().getDefaults().getUiSettings().getFileTableSettings());
        changesPanel = new ChangesPanel(new SideContentProvider("Pristine Copy", "Working Copy", CompareOptions.DEFAULT), context.getPreferences().getToolSettings().getDiffTools(), this, projectContext, context.getListeners());
        changesView = new ChangesView(getStatusModel(), statusPanel, focus);
        output = new OutputToolWindow(projectContext, this);
        // The model takes the panes built above, so it comes after them.
        model = new RepositoryModel(this, this, mainPanel, changesView, changesPanel, getTagBranchLayouts(), context.getProjectList(), context.getAppSettings().getLicense(), this);
        ServiceContext2 services = context.create(this, window);
        transactions = new ProjectTransactionsView(this, projectContext, this, changeDetector, settings.getSettings().getTransactionSettings(), settings.getUiSettings().getTransactionUiSettings(), services,
                context.getLinks(), context.getStatusCacheRef(), context.getSelectionModel(), getTagBranchLayouts(), projectContext.getRepositoryModel(), settings.getSettings().getDebugSettings(),
                services.createTask(this), this, context.getTracker(), taskRunner, projectKey);
        model.onItemAdded(transactions);
        scan = new ProjectScan(this, context.getPreferences().getActionSettings().getStatusCacheOptions());
        fileOpenHandler = new FileOpenHandler(this, context.getProjectStore(), context.getFrameManager(), fileEvents, this);

        Composite dockArea = new Composite(content, SWT.NONE);
        dockArea.setLayout(new FillLayout());
        grid.placeControl(dockArea, grid.addRowResizable(), 0);
        // The supplier reads the log settings when the layout asks for them, not now.
        layout = new TableLayoutSpec(dockArea, () -> settings.getUiSettings().getLogSettings());
        layout.addControl(new ToolBarPanel(this, "directories", "Directories", focus));
        layout.addControl(new FileTablePanel(this, "files", "Files", focus, pathModel, context.getViewSettings()));
        layout.addControl(changesPanel.createToolBarButton("changes", focus));
        layout.addControl(output.createContent(focus));
        layout.addControl(transactions.createPanel(focus));
        menus.setToolBar(toolBarLeft);
        mainPanel.getTree().initialize();
        // The tree is initialized before the panel starts.
        mainPanel.start();

        // Built once all panes exist, since it takes each of them.
        projectActions = new ProjectFrameActions(this, progress, changeDispatcher, fileEvents, changesView, actions, context, output, changesPanel, mainPanel,
                projectContext.getServices().getActionMenuFactory(), fileOpenHandler, ServiceContext3.withSession(this, services.createTask(this)), layout, keyBindings, new ItemComparator(this), changeDetector);
        output.applyToolBarSettings(actions);
        changesPanel.applySettings(actions);
        transactions.buildToolBar(actions);
        changesPanel.setChangeList(mainPanel.getSelection());
        toolMenu = new ToolMenuManager(this, settings.getTools());

        // Added after the dock area row, so the status bar sits below it at a fixed height.
        grid.placeControl(statusPanel.createControl(this, content), grid.addRowFixed(), 0);

        Menu menuBar = projectContext.getServices().getActionMenuFactory().getMenuBar().populateMenuBar(actions, null, shell);
        // Inserted before the last two menus of the bar: with seven menus it goes in at index 5.
        // SWT rejects the index if the bar holds fewer than two items.
        MenuItem toolsItem = new MenuItem(menuBar, SWT.CASCADE, menuBar.getItemCount() - 2);
        toolsItem.setText("&Tools");
        Menu toolsMenu = new Menu(toolsItem);
        toolsItem.setMenu(toolsMenu);
        toolMenu.setMenu(toolsMenu);
        // Kept in a local so the same instance is removed on dispose. A second method reference
        // would be a different object and would remove nothing.
        final ListChangeCallback toolsListener = toolMenu::toolsChanged;
        settings.getTools().getTools().addListener(toolsListener);
        // Unhooked when the menu is disposed, so the tool list stops calling into a disposed menu.
        toolsMenu.addListener(SWT.Dispose, event -> settings.getTools().getTools().removeListener(toolsListener));
        // Paired with unregister in onDispose.
        menus.register();
        mainPanel.getTree().getControl().setMenu(menus.actionMenu(shell, mainPanel.getSelection()));
        mainPanel.getTree().getTableSelection().setMenu(menus.rootMenu(shell));
        mainPanel.getTree().getTable().addAction(actions.getAction(ActionKeys.open));
        // Restored last, once every pane has been added.
        layout.restoreLayout();
    }

    /**
     * Saves the layout and lets go of the project before the window and its children close.
     */
    @Override
    protected void onDispose() {
        // Saved first, while the panes still exist.
        layout.save();
        menus.unregister();
        // Releases the provider's repository and clears the selection while the model still
        // exists; the refresh this triggers touches the model.
        setProjectInternal(null);
        model.dispose();
        projectKey.dispose();
        super.onDispose();
    }

    //  project
    //--------------------------------------------------------------------------------

    @Nullable
    public WorkingCopyProject getProject() {
        return project;
    }

    /**
     * Shows the project, selecting the location when one is given; a window that showed a project
     * once counts as loaded from then on.
     */
    public void setProject(@Nullable WorkingCopyProject project, @Nullable RepositoryLocation location) {
        SwtThreads.assertSwtThread();
        // Taken before the swap, so open runs only for a project other than the one shown. The
        // same project again only moves the selection.
        WorkingCopyProject shown = this.project;
        setProjectInternal(project);
        // A null project clears the window but leaves loaded as it was.
        if (project != null) {
            loaded = true;
            context.getProjectList().setLastProject(project);
            if (project != shown) {
                open(project, location);
            }
            if (location != null) {
                mainPanel.getSelection().select(location);
            }
        }
    }

    /**
     * Builds the model of the project's working copies and opens it on the window's runnable queue:
     * the roots are checked and scanned, then the first status scan of the location (or of all roots)
     * runs. The transactions pane is attached to the project on the SWT thread, from the same queue
     * once the open has filled the working copies.
     */
    private void open(@NotNull WorkingCopyProject project, @Nullable RepositoryLocation location) {
        // One provider serves the whole open; the storage supplier asks it again on each call.
        final SessionRepositoryProvider repositories = getProvider();
        selection = new ProjectWorkingCopies(project.getName(), project.getRoots(), sessionContext, model, changesView, () -> sessionContext,
                () -> getStorage(repositories), projectContext, getViewModel(), scan, scan, settings.getRepositories(), new StatusTracker(statusPanel));
        // Queued before PostTask, which the runnable manager receives after it.
        runnables.handle(new ProjectOpener(repositories, () -> SwtThreads.runNowOrAsync(this::refresh), scan, project, this, selection,
                (fileFilter, changeSets) -> {
                    // The filter is set first, then the refresh on the SWT thread shows it.
                    pathModel.setFilter(fileFilter, changeSets);
                    SwtThreads.runNowOrAsync(this::refresh);
                }, location, getTagBranchLayouts(), getProjectList(), this::refresh, this,
                model, mainPanel, new NotificationManager(settings.getNotifications(), projectKey)));
        runnables.schedule(new PostTask(this, project));
    }

    @NotNull
    private static StorageHandle getStorage(@NotNull SessionRepositoryProvider repositories) {
        final Repository repository = repositories.getSessionRepository();
        // The repository is released even if getOptions throws; the returned options are used
        // after the release.
        try {
            return repository.getOptions();
        }
        finally {
            repository.release();
        }
    }

    private void setProjectInternal(@Nullable WorkingCopyProject project) {
        // The same instance, or null twice, does nothing: no log, no release, no refresh.
        if (this.project == project) {
            return;
        }
        LOG.info("showing project " + (project != null ? project.getName() : null) + " in " + getTitle());
        this.project = project;
        selection = null;
        if (model != null) {
            model.setSelection(null);
        }
        // The provider's repository is released and the provider dropped, so getProvider makes a
        // new one for the next project.
        if (provider != null) {
            provider.getRepository().release();
        }
        provider = null;
        updateTitle();
        refresh();
    }

    private void updateTitle() {
        // For a project named Alpha the title is "Alpha - " followed by the product name; without
        // a project it is the product name alone.
        setTitle(project != null ? project.getName() + " - " + AppInfo.getProductName() : AppInfo.getProductName());
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * A window is dirty while it shows a project; an unloaded window can take a project without
     * asking.
     */
    public boolean isDirty() {
        return project != null;
    }

    /**
     * Reloads the shown project's state and brings every action up to date.
     */
    public void refresh() {
        // Returns early on a closed window, since queued refreshes can arrive after it was
        // disposed.
        if (getShell().isDisposed()) {
            return;
        }
        // model is null until createContents has run.
        if (model != null) {
            model.refreshTitle();
        }
        mainPanel.refresh();
        ContextMenus.refreshAll();
    }

    public boolean isEnabled() {
        return enabled;
    }

    void setEnabled(boolean enabled) {
        this.enabled = enabled;
        refresh();
    }

    public boolean isRecursive() {
        return recursive;
    }

    void setRecursive(boolean recursive) {
        this.recursive = recursive;
        refresh();
    }

    /**
     * Orders locations by their local file path, so that locations of one root stay together.
     */
    int compareLocations(@NotNull RepositoryLocation left, @NotNull RepositoryLocation right) {
        return CompareUtils.naturalOrder.compare(left.getFile().getPath(), right.getFile().getPath());
    }

    //  actions
    //--------------------------------------------------------------------------------

    /**
     * Runs the action registered under the key, as if it was chosen from the menu.
     */
    public void applyTheme(@NotNull ActionKey key) {
        menus.fireAction(key);
    }

    @NotNull
    public ToolEntry createToolEntry(@NotNull ExternalToolDefinition tool) {
        return new ExternalToolAction(tool, changesView, this, projectContext);
    }

    public Action getProjectFullScreenAction() {
        return fullScreenAction;
    }

    public Action getMaximize() {
        return maximizeAction;
    }

    public Action getMinimize() {
        return minimizeAction;
    }

    //  parts
    //--------------------------------------------------------------------------------

    public DialogHost getWindow() {
        return window;
    }

    public TaskExecutor getDisplayHolder() {
        return getExecutor();
    }

    public ProjectFrame getMainPanel() {
        return this;
    }

    public FileOpenHandler getToolbar() {
        return fileOpenHandler;
    }

    public ViewContext getTree() {
        return this;
    }

    public ProjectView getProjectListener() {
        return this;
    }

    public ProjectServices getProjectServices() {
        return projectContext;
    }

    public DialogBuilderFactory getProjectContext() {
        return dialogBuilders;
    }

    public DialogBuilderFactory getTreeModel() {
        return dialogBuilders;
    }

    public ProjectList getProjectList() {
        return context.getProjectList();
    }

    public RepositoryModel getProjectViewModel() {
        return model;
    }

    public TaskExecutor getTaskExecutor() {
        return getExecutor();
    }

    @Nullable
    public ProjectWorkingCopies getSelectionSource() {
        return selection;
    }

    @NotNull
    public List getModels() {
        ProjectWorkingCopies selection = getSelectionSource();
        // With no working copies open, an empty, unmodifiable list.
        return selection != null ? selection.getEntryList().getEntries() : java.util.Collections.emptyList();
    }

    public DialogContext getMainWindow() {
        return context.getMainWindowRef();
    }

    public RunnableManager getRunnables() {
        return runnables;
    }

    public RunnableManager getJobManager() {
        return runnables;
    }

    public ProjectTransactionsView getLogPanel() {
        return transactions;
    }

    public RequestHandler getJobQueue() {
        return transactions.getRequestHandler();
    }

    public ActionSelection getStatusModel() {
        return mainPanel.getSelection();
    }

    public ViewContext getSelectionProvider() {
        return this;
    }

    public WorkspaceModel getWorkspace() {
        return frameHolder;
    }

    public ViewFrame getFrame() {
        return frameHolder;
    }

    public ProgressOperation startOperation(String title) {
        return runnables.startOperation(title);
    }

    public ProgressOperation createProgress(ViewSpec spec) {
        return startOperation(spec.getTitle());
    }

    //  view context
    //--------------------------------------------------------------------------------

    public boolean isReady() {
        return project != null && !getShell().isDisposed();
    }

    public boolean isDisposed() {
        return getShell().isDisposed();
    }

    public EventReporter createView(ViewSpec viewSpec) {
        return output.createOutputAction(viewSpec);
    }

    public EventReporter createRunner(ViewSpec viewSpec) {
        return createView(viewSpec);
    }

    /**
     * The listeners that hear of the end of each command run in this window.
     */
    public List getItems() {
        // A new single-element list on each call, holding the transactions pane's menu model.
        return Collections.singletonList(transactions.getMenuModel());
    }

    public StatusResolver getWorkingCopy() {
        return sessionContext;
    }

    public Logger4 getSettings() {
        return getExecutor();
    }

    public RefreshController getPreferences() {
        // A new controller per call. It reads model, so it may only be called after
        // createContents.
        return new RefreshController(this, changeDetector, model.getItems(), window);
    }

    public Cache getCache() {
        return this;
    }

    public ChangeDetector getEventBus() {
        return changeDetector;
    }

    @Nullable
    public SessionRepositoryProvider getProvider() {
        // Made on first use and kept until setProjectInternal drops it.
        if (provider == null) {
            provider = context.createProvider(getExecutor(), window, projectContext, null);
        }
        return provider;
    }

    public void execute(CommandFactory command, ViewSpec spec) {
        CommandExecution.execute(this, command, spec);
    }

    @NotNull
    public ChangeSetStore getChangeSetStore() {
        ProjectWorkingCopies selection = getSelectionSource();
        // With no working copies open, the frame's own store takes their place.
        return selection != null ? selection.getChangeSetStore() : changeSets;
    }

    @NotNull
    public LayoutRegistry getTagBranchLayouts() {
        return settings.getTagBranchLayouts();
    }

    @Nullable
    public RepositoryUrl findParent(@NotNull RepositoryUrl url) {
        // Always null: no parent is found for any URL.
        return null;
    }

    /**
     * Renders the issue ids of the bugtraq properties found at each working copy root as links.
     */
    @NotNull
    public LogLineSink asWriter() {
        final java.util.Map dirs = new java.util.HashMap();
        // Taking the session repository may create the provider even when no project is shown.
        final Repository repository = getProvider().getSessionRepository();
        try {
            // With no project the map stays empty.
            for (java.io.File root : project != null ? project.getRoots() : Collections.<java.io.File>emptyList()) {
                try {
                    final WorkingCopyLocation location = WorkingCopyLocation.findWorkingCopy(repository, getWorkingCopy().findStatus(root, null).getLocation());
                    if (location != null) {
                        dirs.put(WorkingCopy.getParentWcUrl(root, repository), location);
                    }
                } catch (org.tmatesoft.svn.core.SVNException e) {
                    // A root whose lookup fails is logged and skipped; the other roots still
                    // count.
                    LOG.info("no bugtraq properties for " + root + ": " + e.getMessage());
                }
            }
        }
        finally {
            // Released after every root, even when a lookup throws something other than
            // SVNException.
            repository.release();
        }
        return new BugtraqRenderRouter(dirs, getTagBranchLayouts());
    }

    public SvnSessionContext getSession() {
        return projectContext.getSession();
    }

    public DatedLicense getViewModel() {
        return context.getAppSettings().getLicense();
    }

    public ActionSelectionContext getActionContext() {
        return changesView;
    }

    public ServiceContainer getPanel() {
        return projectContext.getServices();
    }

    /**
     * Scans the location of an event, with all it holds or with its direct children as the event's
     * depth says, after an operation added or removed files in the working copies, and brings the
     * window up to date.
     */
    private final class FileEventRefresher implements FileEventListener {
        public void onAdd(FileEvent event) {
            scan(event);
        }

        public void onRemove(FileEvent event) {
            scan(event);
        }

        private void scan(FileEvent event) {
            final LocationSet locations = new LocationSet();
            // INFINITY scans everything under the location as a root; any other depth adds just
            // the location.
            if (event.getDepth() == Depth.INFINITY) {
                locations.addRoot(event.getLocation());
            }
            else {
                locations.addLocation(event.getLocation());
            }
            // The refresh after the scan goes through runNowOrAsync, so it runs on the SWT thread
            // or is queued there.
            scan.schedule(locations, () -> SwtThreads.runNowOrAsync(ProjectFrame.this::refresh));
        }
    }

    /**
     * The window's executor, as the frame of its views and the parent of the dialogs they show.
     */
    private final class FrameHolder implements WorkspaceModel, ViewFrame {
        public void closeProject() {
            // setProject asserts the SWT thread, so closeProject must be called on it.
            setProject(null, null);
        }

        public TaskExecutor getParentContext() {
            return getExecutor();
        }

        public void register(AbstractWindow contributor) {
            getExecutor().register(contributor);
        }

        public void unregister(AbstractWindow contributor) {
            getExecutor().unregister(contributor);
        }

        public TaskExecutor getShell() {
            return getExecutor();
        }

        public TaskExecutor getContext() {
            return getExecutor();
        }

        public TaskExecutor getOptions() {
            return getExecutor();
        }

        public TaskExecutor getHost() {
            return getExecutor();
        }
    }
}
