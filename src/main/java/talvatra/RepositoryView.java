/*
 * Top-level frame for the transactions view. The constructor wires the shared application context
 * into a status label, a progress wrapper, a transaction collector and a log context;
 * createContent then builds the TransactionView table above a status row, and setupMenus attaches
 * the toolbar panel. Refresh results arrive through onResults and applyResults, which update the
 * table, the busy indicator and the history store. onShow defers loading to the SWT thread, and
 * onClose unhooks listeners and releases the panel, the layout id and the project subscription.
 * contextMenu, tableView and menuHandler exist only after createContent and setupMenus have run,
 * so the callbacks depend on that order.
 */
package talvatra;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

import com.miratra.app.gui.SwtThreads;

public final class RepositoryView extends ToolFrame implements com.miratra.app.gui.ValueListener, LayoutProvider, RevisionPanelModel, CacheUpdateListener, TransactionSettingsProvider, CacheUpdateTarget, ConfigurableView, SessionContextProvider, ProviderHolder, ChangeListener {
  /**
   * Dialog host bound to this frame; getDialogHost and getCache both return this same instance,
   * and the execution providers are built with it.
   */
  private final DialogHost context = SwtThreads.getSharedContext().createDialogHost(this);
  /**
   * Tracks registered controls; its source is handed to the TransactionRunner in the constructor,
   * and the table control is added in createContent.
   */
  private final com.miratra.app.gui.ControlTracker observers = new com.miratra.app.gui.ControlTracker();
  private final ServiceContext2 projectPanel;

  /**
   * Layout choice shared with the table and toolbar; its id is written back to the display
   * settings on close.
   */
  final TransactionLayouts selection = new TransactionLayouts();

  /**
   * These three stay null until createContent runs.
   */
  TransactionView tableView;
  TransferStatusPanel treeViewer;
  RevisionTreeModel menuHandler;

  /**
   * Created in setupMenus; onResults, detachMenus, createToolBarControl, showConfiguration and
   * onClose all dereference it, so none of them may run before menus are set up.
   */
  private TransactionsToolBarPanel contextMenu;

  private final DelegatingProgress refreshTask;
  private final LogContext statusLoader;

  final TransactionsContext appContext;
  final TransactionManager navigator;
  private final LogHost dataSource;
  private final TransactionFrame refreshSink;

  private final ReviewStatusLabel viewHost;
  private final TransactionRunner actionBinder;

  private final TransactionCollector filterState;
  private final RefreshMessageBuilder stateMapper;
  private final TextPanelFactory timer;
  private final Subscription projectKey;

  /**
   * Builds the set-commit-message action around a loader that refreshes the given model; it is
   * static and reads no instance state.
   */
  public static Action createView(
      RevisionTreeModel treeHandler, RevisionPanelModel model, TextPanelFactory timer, LogCacheStore store, RequestHandler actionForwarder, DialogHost context) {
    final RefreshingRevisionLoader refreshLoader = new RefreshingRevisionLoader(model);
    return SetCommitMessageAction.create(
        treeHandler,
        refreshLoader,
        store,
        actionForwarder,
        timer,
        context);
  }

  /**
   * Order matters here: viewHost must exist before FlushingRefresher wraps it, filterState before
   * the RefreshMessageBuilder, and dataSource and projectPanel before the LogContext that takes
   * them.
   */
  public RepositoryView(TransactionsContext appContext, TransactionFrame refreshSink, TransactionManager navigator, TaskExecutor executor) {
    super(executor);
    Diagnostics.checkNotNull(appContext.getCore().getViewContext());

    this.appContext = appContext;
    this.navigator = navigator;
    this.refreshSink = refreshSink;

    final NotificationService registry = appContext.getLinks();
    // The project item looked up here is disposed in onClose.
    projectKey = registry.findItem("project");
    final NotificationStatusBarInstaller installer = new NotificationStatusBarInstaller(appContext.getNotificationStore(), registry, projectKey, Icons.getNotificationIcon());

    viewHost = new ReviewStatusLabel(installer);
    refreshTask = new FlushingRefresher(this, viewHost);

    final DialogBuilderFactory settingsStore = ViewWrapper.createFactory(appContext.getSettingsStore().getStore());

    filterState = new TransactionCollector(appContext.getTransactionModel(), appContext.getHistory(), appContext.getStateModel().getRevisionCount());
    final com.miratra.app.gui.ControlSource refreshListeners = observers.getSource();
    final ProgressTaskRunner refreshOwner = new ProgressTaskRunner(this, context);
    actionBinder = new TransactionRunner(refreshTask, refreshTask, refreshListeners, refreshOwner);

    projectPanel = appContext.create(this, context);

    dataSource = new TransactionViewContext(appContext, appContext.getRevisionModel(), appContext.getCredentials(), appContext.getPreferences());
    timer = appContext.getTracker();
    stateMapper = new RefreshMessageBuilder(filterState);

    // Registers this frame for selection changes; onClose removes it again.
    appContext.getSelectionModel().addListener(this);

    this.statusLoader = LogContext.createDetached(
        appContext.getSettingsStore(),
        this.dataSource,
        appContext.createPanelModel(this, this, new PlainLogWriter(), projectPanel.getOptions()),
        settingsStore,
        appContext.getWriterSettings(),
        this, timer);

    onAddFilter(TransactionStrings.getPluralName());
    onAddFilter(appContext.getUiSettings().getWindowSettings().getChild("transactions"));
  }

  /**
   * Builds a new execution on each call from the status panel, which is only set by createContent,
   * so an earlier call passes null.
   */
  public SessionRepositoryProvider getProvider() {
    return appContext.getProviderFactory().createExecution(treeViewer, context, projectPanel.getContext(), appContext.getCore());
  }

  /**
   * Same construction as getProvider, returned as a session context.
   */
  public SvnSessionContext getSession() {
    return appContext.getProviderFactory().createExecution(treeViewer, context, projectPanel.getContext(), appContext.getCore());
  }

  @Override
  protected Composite createContent(Composite parent) {
    Composite panel = com.miratra.app.gui.PanelFactory.createPanel(parent);

    final TransactionLayoutsHelper layoutHelper = new TransactionLayoutsHelper(appContext.getSelectionModel());
    tableView = new TransactionView(filterState, selection, layoutHelper, this, new PlainLogWriter(), this, null, this, appContext.getHistory(), appContext.getCredentials(), panel);
    tableView.setTreeEnabled(true);
    // Adds a watched-location action to the table's tree, seeded with the current revision filter.
    AddWatchedLocationAction.create(tableView.getTree(), this, projectPanel, context).setLocations(appContext.getTransactionModel().getRevisionFilter());
    // Registers the table control with the tracker whose source the TransactionRunner received in
    // the constructor.
    observers.add(tableView.getControl());

    final Control statusControl = viewHost.createControl(this, panel);
    // treeViewer is read only after createControl has built the status row.
    treeViewer = viewHost.getSpinner();

    menuHandler = new RevisionTreeModel(tableView, this, null, this, treeViewer);
    // The runner built in the constructor gets its owner only now, once the tree model exists.
    actionBinder.setOwner(menuHandler);

    // One resizable column: a resizable row holding the table above a fixed-height row holding the
    // status control.
    final GridBuilder grid = new GridBuilder(panel);
    grid.addColumnResizable();
    grid.placeControl(tableView.getControl(), grid.addRowResizable(), 0);
    grid.placeControl(statusControl, grid.addRowFixed(), 0);

    return panel;
  }

  @Override
  protected void setupMenus(Shell shell) {
    // Takes tableView and menuHandler, so createContent must have run first.
    contextMenu = new TransactionsToolBarPanel(
        this,
        this,
        menuHandler,
        timer,
        context,
        this,
        selection.createViews(tableView, menuHandler),
        navigator,
        refreshTask,
        actionBinder,
        actionBinder,
        dataSource,
        appContext,
        projectPanel,
        this);
    tableView.setContextMenu(contextMenu.createMenu(shell));
    tableView.addHandlers(contextMenu.getHistoryAction());
    contextMenu.initialize();
  }

  @Override
  protected void detachMenus(Shell shell) {
    contextMenu.updateState(this);
  }

  @Override
  protected Control createToolBarControl(Shell shell) {
    return contextMenu.createToolBar(shell);
  }

  public DialogHost getDialogHost() {
    return context;
  }

  public DialogHost getCache() {
    return context;
  }

  public CacheUpdateListener getStatus() {
    return this;
  }

  /**
   * Enabled only while the revision filter holds at least one transaction.
   */
  public boolean isEnabled() {
    return appContext.getTransactionModel().getRevisionFilter().getTransactionSet().size() > 0;
  }

  public List getRevisions() {
    return Collections.emptyList();
  }

  public LogContext getRootNode() {
    return statusLoader;
  }

  public TransactionDisplaySettings getModel() {
    return appContext.getTransactionModel().getDisplaySettings();
  }

  public boolean isFinished() {
    return false;
  }

  /**
   * Turns the completed and remaining maps into a message, then shows its errors and status. A
   * finished message saves the collected history entries and clears busy; the started check comes
   * after it, so a message that is both finished and started leaves the indicator busy.
   */
  public void onResults(Map completed, Map remaining) {
    RefreshMessage message = stateMapper.buildResult(completed, remaining);
    tableView.showErrors(message.getErrors());
    tableView.updateStatus(message.isBusy(), message.getLabel());

    if (message.isFinished()) {
      appContext.getTransactionModel().getHistoryStore().put(filterState.getHistoryEntries());
      viewHost.setBusy(false);
    }
    if (message.isStarted()) {
      viewHost.setBusy(true);
    }
    // The toolbar summary's pending flag mirrors the message's busy flag.
    contextMenu.getSummaryModel().setPending(message.isBusy());

    viewHost.setTooltip(message.getSummary());
  }

  /**
   * Pending keys are the collector's current transactions, loaded keys are all of its
   * transactions.
   */
  public Set getPendingKeys() {
    return filterState.getTransactions();
  }

  public Set getLoadedKeys() {
    return filterState.getAllTransactions();
  }

  /**
   * Must run on the SWT thread and does nothing once disposed. Only an active frame saves the
   * completed results to the history store and forwards them to the TransactionFrame; the table
   * and tree model are updated either way.
   */
  public void applyResults(Map completed, Map remaining) {
    SwtThreads.assertSwtThread();

    if (isDisposed()) {
      return;
    }

    if (isActive()) {
      appContext.getTransactionModel().getHistoryStore().put(completed);
      refreshSink.applyResults(completed, remaining);
    }

    tableView.updateEntries(completed, remaining);
    menuHandler.refreshView();
  }

  public void refresh() {
    refreshFor(RefreshType.MANUAL, true);
  }

  public void notifyChanged() {
    refresh();
  }

  /**
   * The collector's rebuild is evaluated first and always runs. Example: refresh passes isVisible
   * true, so the navigator is called only when rebuild returns true; with isVisible false it is
   * called regardless.
   */
  public void refreshFor(RefreshType type, boolean isVisible) {
    if (filterState.rebuild() || !isVisible) {
      navigator.refresh(this, type, true);
    }
  }

  public void cancel() {
    tableView.scheduleRefresh(false);
  }

  public RepositoryUrl findParent(RepositoryUrl m) {
    return null;
  }

  public LayoutRegistry getTagBranchLayouts() {
    return appContext.getHistory();
  }

  /**
   * Same call as cancel; onChange routes selection-model changes here.
   */
  public void onNodeChanged(TransactionStore rg) {
    tableView.scheduleRefresh(false);
  }

  public boolean isConfigurable() {
    return true;
  }

  /**
   * Delegates to the toolbar's configure action, so setupMenus must have run.
   */
  public void showConfiguration() {
    contextMenu.getConfigureAction().run();
  }

  @Override
  protected void onShow() {
    super.onShow();

    // Attaching and the initial load are deferred to the SWT thread via RepositoryViewLoadTask.
    SwtThreads.runInSwtThread(new RepositoryViewLoadTask(this));
  }

  /**
   * Tears down in order: stops the status timer, releases the toolbar, unregisters the selection
   * listener and stores the chosen layout id, drops the details subscription if there is one,
   * removes this frame from the navigator, resets the progress wrapper and disposes the project
   * item.
   */
  @Override
  protected void onClose() {
    super.onClose();

    viewHost.stopTimer();
    contextMenu.release();

    appContext.getSelectionModel().removeListener(this);
    appContext.getTransactionModel().getDisplaySettings().setLayoutId(selection.getLayoutId());

    actionBinder.isIdle();
    if (contextMenu.getDetailsModel() != null) {
      contextMenu.getDetailsModel().unsubscribe();
    }

    navigator.removeTransaction(this);
    refreshTask.reset();
    projectKey.dispose();
  }

  @Override
  protected Point getInitialSize() {
    return getDefaultSize();
  }

  /**
   * The cast assumes the selection model delivers TransactionStore values; any other type throws
   * ClassCastException.
   */
  public void onChange(Object o) {
    onNodeChanged((TransactionStore)o);
  }
}
