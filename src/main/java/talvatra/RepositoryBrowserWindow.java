/*
 * Window for browsing a repository: a split pane of directories and files above a change-set panel
 * that shows progress and notifications. The constructor wires connection, progress and task
 * manager before building contents, then queues an open task. SVN work goes through the task
 * manager, and startProgress and stopProgress toggle the busy cursor and cancel action. Closing
 * asks for confirmation while tasks run, and disposal tears things down in a fixed order.
 */
package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.Composites;
import com.miratra.app.gui.FocusManager;
import com.miratra.app.gui.SectionPage;
import com.miratra.app.gui.SplitLayout;
import com.miratra.app.gui.SwtThreads;

public class RepositoryBrowserWindow extends BaseWindow implements ProgressHost, Disposable, RevisionListener, LayoutProvider {
  /**
   * Dialog host tied to this window; services, the connection and this window's dialogs all use
   * it.
   */
  private final DialogHost context = SwtThreads.getSharedContext().createDialogHost(this);
  private final Subscription subscription;
  final ChangeSetPanel changeSetPanel;
  private final RunnableManager runnableManager;
  private final RepositoryContext repositoryContext;
  private final FrameContext frameContext;
  private final RepositoryConnection connection;
  private final DelegatingProgress progress;
  private SplitLayout splitPane;
  ToolBar toolBar;
  private WindowActions actions;

  /**
   * Opens a plain window, not the auto-loading kind, then points its connection at the given node
   * and revision.
   */
  public static void showFor(UrlRevision node, Long localRevision, FrameContext frameContext) {
    RepositoryBrowserWindow window = new RepositoryBrowserWindow(frameContext);
    window.open();
    window.openNode(node, localRevision);
  }

  /**
   * The auto-loading subclass refreshes the tree once its setup tasks have run.
   */
  public static void showNew(FrameContext frameContext) {
    SwtThreads.assertSwtThread();
    new AutoLoadingBrowser(frameContext).open();
  }

  RepositoryBrowserWindow(@NotNull FrameContext frameContext) {
    super(frameContext.getParentFrame().getShell());
    this.frameContext = frameContext;

    NotificationService registry = frameContext.getActionRegistry();
    // The subscription is the last resource disposed in disposeResources.
    subscription = registry.findItem("repository-browser");

    NotificationStatusBarInstaller installer = new NotificationStatusBarInstaller(frameContext.getNotificationCenter(), registry, subscription, Icons.getNotificationIcon());
    changeSetPanel = new ChangeSetPanel(installer);
    // Progress goes to the change-set panel, and WindowProgress also resets that panel's progress
    // after each check.
    progress = new WindowProgress(this, changeSetPanel);

    ServiceContext2 services = frameContext.createServices(this, context);

    connection = RepositoryConnection.create(this, services, changeSetPanel, context);
    connection.setChangeListener(this);

    repositoryContext = services.getContext();

    runnableManager = RunnableManager.create(new ProgressTaskRunner(this, context));
    runnableManager.addListener(this);

    // Called after the fields above are set, because it builds contents that use them.
    initialize();
    // Opens at the project window's size; bounds stored under "repositoryBrowser" replace it.
    getShell().setBounds(getInitialBounds(new Point(900, 700), this));

    // Queued once the window contents exist, since their progress reaches them at once.
    handle(BrowserTasks.createOpenTask(null, null));
    // The task built under the key "repositoryBrowser" is queued behind the open task.
    handle(frameContext.getWindowConfiguration().getTaskFactory().createTask("repositoryBrowser"));
  }

  public void handle(@NotNull TaskRunner2 runner) {
    runnableManager.handle(runner);
  }

  public void reload() {
    SwtThreads.runNowOrAsync(new BrowserTreeRefreshTask(this));
  }

  @Override
  @NotNull
  protected Composite createContents(@NotNull Composite composite) {
    Composite content = Composites.createFilling(composite);
    // The tree is initialised before the panes that show it exist, and loading starts only after
    // both panes share the focus manager.
    RepositoryBrowser layout = connection.getConnection();
    layout.initTree();

    FocusManager focus = new FocusManager();

    splitPane = new RepositoryPanels(this, content, frameContext.getWindowConfiguration().getLayoutSettings());
    splitPane.add(createDirectoriesPane(layout, focus));
    splitPane.add(createFilesPane(layout, focus));

    layout.startLoading(focus);
    connection.refresh();
    
    Control control = changeSetPanel.createControl(this, content);
    
    GridBuilder grid = new GridBuilder(content);
    grid.addColumnResizable();
    // Some platforms need an extra gap row; the split pane takes the spare height while the
    // change-set panel keeps a fixed row.
    if (Platform.needsRowGap()) {
      grid.addDefaultRowGap();
    }
    grid.placeControl(splitPane.getControl(), grid.addRowResizable(), 0);
    grid.placeControl(control, grid.addRowFixed(), 0);
    
    return content;
  }

  @Override
  protected void setUpActions(Shell shell) {
    // Relies on createContents having set splitPane, which the actions receive.
    actions = new WindowActions(this, connection, frameContext.getGlobalActions(), frameContext, runnableManager, splitPane);
    actions.fillToolBar(new ToolBarHandle(toolBar, false));
  }

  @Override
  protected void attachListeners(@NotNull Shell shell) {
    actions.register(this);
  }

  @Override
  protected Control createControls(@NotNull Shell shell) {
    return actions.createControl(shell);
  }

  public ProgressLog getProgress() {
    return progress;
  }

  public DialogCallback getProgressHandle() {
    return progress;
  }

  /**
   * Shows the wait cursor and a "Please wait" message, and enables cancelling until stopProgress
   * runs.
   */
  public void startProgress() {
    setBusyCursor(true);
    progress.setMessage(UiStrings2.appendSpaceEllipsis("Please wait"));
    actions.getCancelAction().setEnabled(true);
  }

  public void stopProgress() {
    // Returns early once disposed, because the shell and actions are gone by then.
    if (isDisposed()) {
      return;
    }
    setBusyCursor(false);
    progress.onCheck();
    actions.getCancelAction().setEnabled(false);
  }

  /**
   * Ignores its argument and always answers with the connection's current URL.
   */
  public RepositoryUrl findParent(RepositoryUrl url) {
    return connection.getCurrentUrl();
  }

  @NotNull
  public LayoutRegistry getTagBranchLayouts() {
    return frameContext.getLayoutRegistry();
  }

  /**
   * The change is moved to the SWT thread, where OpenNodeTask queues an open task for the new URL
   * and revision.
   */
  public void onRevisionChanged(RepositoryUrl url, Long revision) {
    SwtThreads.runInSwtThread(new OpenNodeTask(this, url, revision));
  }

  @Override
  protected void onOpen(@NotNull Shell shell) {
    super.onOpen(shell);
    // Saved pane sizes, the context menus and the default action are applied only once the shell
    // is open and the actions exist.
    splitPane.restoreLayout();
    actions.update();
    
    connection.getConnection().setDirectoryMenu(actions.createDirectoryMenu(shell));
    connection.getConnection().setFileMenu(actions.createFileMenu(shell));
    Action action = actions.getDefaultAction(); 
    connection.getConnection().setDefaultAction(action);
  }

  @Override
  @NotNull
  protected CloseResult getCloseResult() {
    // Closing needs confirmation unless the task manager is idle.
    return (runnableManager.isIdle()) ? CloseResult.CLOSE : CloseResult.CONFIRM;
  }

  @Override
  protected void confirmClose(boolean confirm) {
    // When idle the window closes normally; otherwise it asks, and only the force-close button
    // closes it through forceClose.
    if (runnableManager.isIdle()) {
      super.confirmClose(confirm);
      return;
    }

    ButtonsDialog dialog = new ButtonsDialog(WindowCloseTexts.closeOrExit(confirm), "There are running SVN operations. Should the window be closed?",
        "When closing now, you may not see the result of the running SVN operation.", WindowCloseTexts.forceCloseLabel(confirm), false, null, this.context);

    dialog.show(new ConfirmCloseTask(this, confirm));
  }

  // Closes without asking about running operations again.
  void forceClose(boolean confirm) {
    super.confirmClose(confirm);
  }

  @Override
  protected void disposeResources() {
    // Actions are disposed after the base resources, and before the panes: removing the menu bar
    // lays the shell out again. The task manager shuts down near the end so no new work starts.
    progress.reset();
    super.disposeResources();
    actions.dispose();
    splitPane.dispose();

    runnableManager.shutdown();
    subscription.dispose();
  }

  public DelegatingProgress getBusyIndicator() {
    return progress;
  }

  public void openNode(UrlRevision node, Long revision) {
    // The node's own revision locates the target, and the separate revision argument is passed
    // alongside it.
    connection.reloadFrom(ResourceLocation.create(node.getUrl(), node.getRevision()), revision);
  }

  public void refreshTree() {
    // Must run on the SWT thread; the dialog's result goes to an OwnerTask bound to this window.
    SwtThreads.assertSwtThread();
    BrowseRepositoryDialog refreshTask = new BrowseRepositoryDialog(repositoryContext, null, context);
    refreshTask.start(new OwnerTask(this, refreshTask));
  }

  private SectionPage createDirectoriesPane(RepositoryBrowser layout, FocusManager focus) {
    return new DirectoriesPane(this, "directories", "Directories", focus, layout);
  }

  private SectionPage createFilesPane(RepositoryBrowser layout, FocusManager focus) {
    return new FilesPane(this, "files", "Files", focus, layout);
  }

  private void setBusyCursor(boolean busy) {
    Shell shell = getShell();
    // A null cursor restores the shell's default cursor.
    shell.setCursor(busy ? shell.getDisplay().getSystemCursor(SWT.CURSOR_WAIT) : null);
  }
}
