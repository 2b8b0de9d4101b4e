/*
 * Dialog for editing which root paths the status cache indexes. On activation it loads the current
 * roots in the background through CacheRootLoader. In cancel2 it captures the editor entries and
 * the checkbox, may ask for confirmation, then stores them through ConfigCheckTask. Both tasks go
 * through taskQueue and end in ResourceConsumer handlers that call setIdle(true). While a task
 * runs, closeAllowed is false, which disables the controls and makes close do nothing.
 */
package talvatra;

import java.util.Collection;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class StatusCacheSettingsPage extends ButtonDialog {
  /**
   * Shared with the background tasks, which pass it to CommandErrorHandler on IO errors.
   */
  static final Logger3 log = LoggerFactory3.getLogger("talvatra.statuscache");

  private final Logger4 taskQueue;
  final StatusCacheClient cacheIndex;

  /**
   * Snapshot of the checkbox and the editor entries taken in cancel2; ConfigCheckTask reads these
   * fields instead of the widgets.
   */
  boolean useDefaultRoots;
  Collection rootPaths;

  FileEntryTarget rootsEditor;
  CheckBoxField optionsPanel;

  /**
   * False until a task handler calls setIdle(true); it gates close and the enabled state of every
   * control.
   */
  private boolean closeAllowed;

  public static void open(StatusOptions options, Logger4 taskQueue, DialogHost host) {
    new StatusCacheSettingsPage(options, taskQueue, host).open(DialogResultHandler.NO_OP);
  }

  public StatusCacheSettingsPage(StatusOptions options, Logger4 taskQueue, DialogHost host) {
    super(2160, host);
    if(host==null)
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    this.taskQueue = taskQueue;
    this.cacheIndex = new StatusCacheClient(options, host);

    setTitle(StatusCacheStrings.getConfigureTitle());
  }

  @Override
  protected Control createContent(Composite composite) {
    if(composite==null)
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    Composite content = com.miratra.app.gui.Panels.create(composite);

    rootsEditor = new FileEntryTarget(getOwner());
    Control component = rootsEditor.createControl(content);
    optionsPanel = new CheckBoxField(StatusCacheStrings.getClearDescription(), content);

    BindingContext binder = BindingContext.create();

    rootsEditor.attachButtons(binder);
    optionsPanel.bind(binder);

    binder.complete();
    // closeAllowed is still false at this point, so all controls start disabled until the initial
    // load finishes.
    updateEnabledState();

    // Three columns (fixed, padding, resizable) and five rows, of which 1 and 3 are gaps. The
    // controls below go into the non-gap indices 0, 2 and 4 and span all three columns.
    GridBuilder grid = new GridBuilder(content);
    grid.addColumnFixed();
    grid.addDefaultColumnPadding();
    grid.addColumnResizable();
    grid.addRowFixed();
    grid.addDefaultRowGap();
    grid.addRowResizable();
    grid.addDefaultRowGap();
    grid.addRowFixed();

    grid.place(com.miratra.app.gui.Labels.createLabel("Specify the root paths which shall be indexed and served by the cache. Typically this will be complete drives, like 'd:\\' or the 'root' directories containing your working copies.", com.miratra.app.gui.SwtThreads.getResources().getLabelFont(), 400, content), 0, 0, 1, 3);
    grid.place(component, 2, 0, 1, 3);
    grid.placeAligned(optionsPanel.getControl(), 4, 0, true, true, true, false);

    if(content==null)
      throw new IllegalStateException("@NotNull method must not return null");
    return content;
  }

  @Override
  protected void onActivate() {
    super.onActivate();
    // Each activation starts a background load of the current roots.
    runTask(new CacheRootLoader(this));
  }

  @Override
  protected void cancel2() {
    // Captures the values before any dialog appears, because ConfigCheckTask reads these fields
    // later.
    rootPaths = rootsEditor.getEntries();
    useDefaultRoots = optionsPanel.isSelected();

    // An empty list gets a warning and a ticked box gets a confirmation; in both cases
    // RefreshAction runs reloadRoots only on the primary choice. Otherwise the roots are stored at
    // once.
    if(rootsEditor.getEntryList().isEmpty())
      attachCallback(new ButtonsDialog(StatusCacheStrings.getStatusCacheName(), StatusCacheStrings.getNoRootsWarning(), StatusCacheStrings.getBackgroundProcessHint(), StatusCacheStrings.getContinueLabel(), false, null, getOwner()));
    else if(optionsPanel.isSelected())
      attachCallback(new ButtonsDialog(StatusCacheStrings.getStatusCacheName(), StatusCacheStrings.getClearConfirmation(), StatusCacheStrings.getClearWarning(), StatusCacheStrings.getClearLabel(), false, null, getOwner()));
    else
      reloadRoots();
  }

  @Override
  protected void close(int resultCode) {
    // Ignores close requests while a background task is running.
    if(!closeAllowed)
      return;
    else
      super.close(resultCode);
  }

  private void attachCallback(ShellDialog dialog) {
    dialog.open(new RefreshAction(this));
  }

  final void reloadRoots() {
    // Disables the dialog before submitting the task, so nothing can be edited while the store
    // runs.
    setIdle(false);
    runTask(new ConfigCheckTask(this));
  }

  private void runTask(TaskRunner2 runnable) {
    // Every task goes through taskQueue, wrapped in a ResultDispatch with the default progress log
    // and an empty dialog callback.
    taskQueue.submit(new ResultDispatch(runnable, ProgressLog.DEFAULT, DialogCallback.EMPTY, new EnabledTaskRunner(this)));
  }

  void setIdle(boolean idle) {
    // Asserts the SWT thread because the widgets are touched below.
    com.miratra.app.gui.SwtThreads.assertSwtThread();
    closeAllowed = idle;
    updateEnabledState();
  }

  private void updateEnabledState() {
    getPrimaryPanel().setEnabled(closeAllowed);
    initialize().setEnabled(closeAllowed);

    rootsEditor.setEditable(closeAllowed);
    optionsPanel.setEnabled(closeAllowed);
  }
}
