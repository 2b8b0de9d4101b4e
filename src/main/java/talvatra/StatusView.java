/*
 * A window that runs commands and shows their output in a tree, with a status bar holding a
 * progress bar and a close-option button. execute moves to the SWT thread if needed, then posts a
 * CommandRunnable to the launcher. Running work is tracked through registerTask and
 * unregisterTask: the busy indicator goes on at registration and the UI is reset when the count
 * falls to zero. A one-second timer drives CountdownTask, which counts down on the button until
 * stopCountdown ends it. createContents builds the widgets, and setUpActions builds the controller
 * that attachListeners, createControls and disposeResources use, so setUpActions must run before
 * those three.
 */
package talvatra;

import com.miratra.app.gui.BusyIndicator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNCancelException;

import com.miratra.app.gui.Captions;
import com.miratra.app.gui.Panels;
import com.miratra.app.gui.SwtThreads;
import com.miratra.app.gui.SwtTimer;

final class StatusView extends ViewBase implements CommandInvoker, SelectionProvider, SessionContextProvider, RequestHandler {

    static final Logger3 LOG = LoggerFactory3.getLogger("talvatra.server");
    /**
     * Handle for this view taken from the shared SWT context. It is passed as the dialog host
     * whenever this view builds a session.
     */
    final DialogHost registry;
    private final OutputMenuActions treeModel;
    final StatusBarPanel tableModel;
    final TransactionStore mainDelegate;
    private final AcceleratorPreferences preferencesPanel;
    private final LogContext refreshTask;
    private final DialogBuilderFactory windowService;
    final SwtTimer timer;
    private final ToolsMenuActions formatter;
    private final WorkspaceContext context;
    private final Logger4 launcher;
    private final LogHost listenerHost;
    private final LayoutProvider contextHost;
    private final LogWriterSource stateHost;
    private final OutputWindowHolder panelState;
    private final Captions cacheStore;
    /**
     * Maps each registered OutputSession to its cancellation token. It is guarded by its own
     * monitor and is also handed to the controller.
     */
    final Map pendingTasks;
    private final ProviderHolder fileProvider;
    private BusyIndicator busyIndicator;
    private CopyableTree splitPane;
    private ContentModel contentModel;
    private HistoryContext toolbar;
    org.eclipse.swt.widgets.Button refreshButton;
    private TransferStatusPanel selectionModel;
    private OutputWindowPane controller;
    /**
     * Counts every registration, including those with a null task. It can therefore exceed the
     * size of pendingTasks, and it decides when the UI is reset.
     */
    private int activeCount;
    /**
     * Starts true and is cleared by stopCountdown. CountdownTask reads it on every tick and stops
     * the countdown once it is false.
     */
    boolean autoRefresh;
    boolean busy;
    /**
     * Seconds left on the button, starting at 6. Each tick lowers it by one: at 5 down to 1 the
     * button shows the text for that number, and at 0 the countdown stops.
     */
    int countdown;

    /**
     * Builds a new session on every call. Settings, when present, are applied to new storage
     * together with the licence's hasAnyDate flag. The authentication manager also serves as the
     * storage's tunnel provider.
     */
    public static Session createSession(ProjectSettings settings, ByteCounter counter, WorkspaceContext context, DialogHost dialogHost) {
        StorageHandle storage = StorageHandle.create();
        if (settings != null) {
            settings.applyTo(storage, context.getLicense().hasAnyDate());
        }

        SvnAuthenticationManager authManager = SvnAuthenticationManager.create(TimeoutSettings.fromSettings(), context.getRepositoryProfiles(), null, dialogHost);
        storage.setTunnelProvider(authManager);
        Session session = Session.create(storage, authManager, counter, new SvnserveConnectionHandler(context.getRepositoryProfiles(), context.getSvnserveManager()));
        if (session == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return session;
        }
    }

    /**
     * Fields with defaults are set before the null checks. A null windowService or context still
     * throws before any other field is assigned.
     */
    public StatusView(LogHost listenerHost, Logger4 launcher, LayoutProvider contextHost, LogWriterSource stateHost, DialogBuilderFactory windowService, @NotNull WorkspaceContext context, OutputWindowHolder panelState, TextPanelFactory textPanelFactory, Captions captions, TaskExecutor executor) {
        super(executor);
        this.registry = SwtThreads.getSharedContext().handleFor(this);
        this.tableModel = new StatusBarPanel();
        this.pendingTasks = new HashMap();
        this.autoRefresh = true;
        this.countdown = 6;
        if (windowService == null) {
            throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
        } else if (context == null) {
            throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
        } else {
            this.listenerHost = listenerHost;
            this.contextHost = contextHost;
            this.stateHost = stateHost;
            this.panelState = panelState;
            this.cacheStore = captions;
            BaseContext baseContext = context.getBaseContext();
            this.mainDelegate = context.getTransactionStore();
            this.windowService = windowService;
            context.getBaseContext().getTaskExecutor();
            this.context = context;
            this.launcher = launcher;
            this.treeModel = listenerHost.getMenuActions().getOutputMenuActions();
            this.preferencesPanel = listenerHost.getAccelerators();
            this.formatter = context.getToolsMenuActions();
            // The provider holds this view and builds sessions from it when asked.
            this.fileProvider = new StatusViewProvider(this, context);
            ServiceContext3 viewContext = new ServiceContext3(contextHost, this.fileProvider, stateHost, context.getFormatSettings(), context.getLogCacheStore(), context.getUiSettings(), context.asBranchSettings(), context.getPreferences(), launcher);
            this.refreshTask = LogContext.createWithSource(contextHost, baseContext, this, ChangeDetector.NONE, listenerHost, viewContext, windowService, this, launcher, textPanelFactory);
            // Fires CountdownTask every 1000 ms. The timer is not started in this constructor.
            this.timer = new SwtTimer(1000, new CountdownTask(this));
            this.setTitle(captions.getCaption("output"));
        }
    }

    /**
     * Stacks the output tree above the status-bar control in a grid with one resizable column. The
     * status bar's cancel button becomes refreshButton and its progress bar becomes
     * selectionModel.
     */
    @Override
    protected Composite createContents(Composite parent) {
        if (parent == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            Composite panel = Panels.createPanel(parent);
            this.contentModel = new ContentModel();
            this.splitPane = CopyableTree.createWithProvider(panel, false, new Point(200, 100), new TreeOptions());
            this.splitPane.setRootVisible(false);
            this.splitPane.setInput(this.contentModel);
            org.eclipse.swt.widgets.Control control = this.tableModel.createControl(panel);
            // The countdown, setRefreshSelected and disposeResources all work on this button, so
            // it must exist before any of them runs.
            this.refreshButton = this.tableModel.getCancelButton();
            this.selectionModel = this.tableModel.getProgressBar();
            this.toolbar = new HistoryContext(this.splitPane, this.listenerHost, this.fileProvider, this, this.contextHost, this, null, this.context.getLicense());
            this.busyIndicator = this.toolbar.getBusyIndicator();
            this.splitPane.addSelectionListener(new CountdownStopListener(this));
            GridBuilder gridBuilder = new GridBuilder(panel);
            gridBuilder.addColumnResizable();
            gridBuilder.addRowResizable();
            gridBuilder.addRowIfRequired();
            gridBuilder.placeControl(this.splitPane.getControl(), 0, 0);
            gridBuilder.placeControl(control, 1, 0);
            if (panel == null) {
                throw new IllegalStateException("@NotNull method must not return null");
            } else {
                return panel;
            }
        }
    }

    /**
     * Builds the controller from the toolbar and the shared pendingTasks map. Its context menu is
     * attached to the tree after initialize.
     */
    @Override
    protected void setUpActions(org.eclipse.swt.widgets.Shell shell) {
        this.controller = new OutputWindowPane(this.toolbar, this, this.treeModel, this.preferencesPanel.getServerOutputAccelerators(), this.formatter, this.refreshTask, this.windowService, this.getExecutor(), this.pendingTasks, this.launcher, this.registry, this.cacheStore);
        this.controller.initialize();
        this.splitPane.setContextMenu(this.controller.createMenu(shell));
    }

    @Override
    protected void attachListeners(@NotNull org.eclipse.swt.widgets.Shell shell) {
        if (shell == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            this.controller.restoreState(this);
        }
    }

    @Override
    protected org.eclipse.swt.widgets.Control createControls(@NotNull org.eclipse.swt.widgets.Shell shell) {
        if (shell == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            return this.controller.createToolBar(shell);
        }
    }

    /**
     * Builds a fresh session from the workspace's current project settings on every call, then
     * runs the three-argument form.
     */
    public void execute(CommandFactory factory, ViewSpec spec) {
        this.execute(factory, spec, createSession(this.context.getProjectSettings(), this.registry));
    }

    /**
     * Always returns null.
     */
    public ProjectWorkingCopies getSelectionEvent() {
        return null;
    }

    public void handle(TaskRunner2 runner) {
        if (runner == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            // The runner is wrapped with this view and posted to the launcher rather than run on
            // the calling thread.
            this.launcher.post(new StatusViewTaskRunnable(this, runner));
        }
    }

    /**
     * Each call builds a new session, with the progress bar as its byte counter.
     */
    public Session getSession() {
        return createSession(this.context.getProjectSettings(), this.getStatusResolver(), this.context, this.registry);
    }

    /**
     * The button's selection is saved as the close-on-success setting before the base class does
     * its own cleanup.
     */
    @Override
    protected void disposeResources() {
        this.panelState.resetOutputWindow();
        this.controller.dispose();
        this.context.getServerSettings().setCloseOutputOnSuccess(this.refreshButton.getSelection());
        super.disposeResources();
    }

    @Override
    protected Point getInitialSize() {
        return this.computeSize();
    }

    public void setRefreshSelected(boolean selected) {
        this.refreshButton.setSelection(selected);
    }

    /**
     * Returns the progress bar from the status bar as the view's byte counter.
     */
    public ByteCounter getStatusResolver() {
        return this.selectionModel;
    }

    /**
     * Off the SWT thread, the call is repeated there through DeferredRun. That path uses the
     * two-argument execute, which builds a new session instead of reusing the provider. On the SWT
     * thread, the command is posted to the launcher and the toolbar is refreshed.
     */
    public void execute(CommandFactory factory, ViewSpec spec, SessionRepositoryProvider provider) {
        if (!SwtThreads.isSwtThread()) {
            SwtThreads.runInSwtThread(new DeferredRun(this, factory, spec));
        } else {
            SvnPathResolver resolver = new SvnPathResolver();
            this.launcher.post(new CommandRunnable(this, spec, provider, resolver, factory));
            this.toolbar.refresh();
        }
    }

    /**
     * Session whose byte counter is the progress bar. It is used by execute and by
     * StatusViewProvider.
     */
    public SessionRepositoryProvider createSession(ProjectSettings settings, DialogHost dialogHost) {
        Session session = createSession(settings, this.selectionModel, this.context, dialogHost);
        if (session == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return session;
        }
    }

    /**
     * Each call creates a new output session over the same content model and tree, with a listener
     * bound to this view.
     */
    public OutputSession createTask(ViewSpec spec) {
        return OutputSession.create(this.contentModel, this.splitPane, spec, new OutputStateListener(this));
    }

    public DialogHost getRegistry() {
        return this.registry;
    }

    /**
     * Gives the dialogs opened over this window their icons.
     */
    public com.miratra.app.gui.IconProvider getParent() {
        // Icons are looked up by name only, and size and style are ignored. For example, "commit"
        // loads "/images/talvatra/commit.png".
        return (name, size, style) -> SwtThreads.getResources().getImage("/images/talvatra/" + name + ".png");
    }

    /**
     * The timer is always stopped. The button is changed only if it still exists. Clearing
     * autoRefresh also makes any later CountdownTask tick call back here.
     */
    final void stopCountdown() {
        this.timer.stop();
        if (!this.refreshButton.isDisposed()) {
            this.refreshButton.setEnabled(false);
            this.refreshButton.setText(CloseOptionTexts.closeOnSuccessText());
        }

        this.autoRefresh = false;
    }

    /**
     * Busy mode turns on whenever the map is empty, not when the count is zero. For example, two
     * registrations with a null task leave the map empty, call setBusy(true) twice and bring
     * activeCount to 2.
     */
    synchronized void registerTask(OutputSession task, CancellableToken token) {
        synchronized (this.pendingTasks) {
            if (this.pendingTasks.isEmpty()) {
                this.busyIndicator.setBusy(true);
                this.busy = true;
            }

            if (task != null) {
                this.pendingTasks.put(task, token);
            }

            ++this.activeCount;
        }
    }

    /**
     * The task must be in the map, or the check fails. With two registrations, the first
     * unregister leaves activeCount at 1 and returns early. The second drops it to 0 and resets
     * the busy indicator, the progress bar and the message.
     */
    synchronized void unregisterTask(OutputSession task) {
        synchronized (this.pendingTasks) {
            if (task != null) {
                Diagnostics.check(this.pendingTasks.remove(task) != null);
            }

            --this.activeCount;
            if (this.activeCount > 0) {
                return;
            }
        }

        // This reset runs outside the pendingTasks lock but still under this view's own monitor.
        this.busyIndicator.setBusy(false);
        this.selectionModel.reset();
        this.tableModel.setMessage("");
        // The panel's widgets are updated on the SWT thread, whichever thread ends the run.
        SwtThreads.runNowOrAsync(() -> this.controller.getPanel().setEnabled(true));
    }

    /**
     * Each listener is told that the run has finished, then of its changes.
     */
    static void finishRun(List listeners, ChangelistStore changes, CancelToken cancelToken, ProgressMessageListener progress) throws SVNCancelException {
        // Every onComplete call happens before the first onCompleted. An exception in this first
        // pass skips the second pass completely.
        for (OperationListener listener : (List<OperationListener>) listeners) {
            listener.onComplete();
        }
        notifyListeners(listeners, changes, cancelToken, progress);
    }

    /**
     * Listeners are called in list order, with the same result, token and progress object passed
     * to each.
     */
    static void notifyListeners(List listeners, ChangelistStore result, CancelToken cancelToken, ProgressMessageListener progress) {
        for (OperationListener listener : (List<OperationListener>) listeners) {
            listener.onCompleted(result, cancelToken, progress);
        }

    }
}
