/*
 * Hosts the three-way merge editor. createModel loads the files into a MergeModel. setContent puts
 * the model into the MergePanel and attaches the controller's UnsavedChangesGuard, which
 * requestClose consults. createContent must run before shellCreated, because the ConflictToolBar
 * controller is built around the panel. The controller must exist before initShell, createToolBar,
 * requestClose, getClosePolicy or onDispose use it. A close may pass through a confirm dialog,
 * wait for the guard to become idle or finish via the TaskRunner, using small Runnable classes
 * that call back into this dialog.
 */
package talvatra;

import java.io.IOException;
import java.util.List;

import com.miratra.app.gui.Composites;
import com.miratra.app.gui.StatusBinder;
import com.miratra.app.gui.SwtThreads;
import com.miratra.app.gui.UiStateStore;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class ConflictSolverDialog extends BaseDialog implements ModifiedStateListener {

  /**
   * Merges the left file (the first one of f) and the right file (the second) anew against the base
   * copy (the fourth) and returns the merge model paired with the line ending of the merged file
   * (the third), which the result is saved to.
   */
  public static Pair createModel(ConflictFiles f, boolean o) throws IOException {
    if (f == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    List xLines = LoadedContent.load(new FileInputSource(f.getMineFile()), f.getMineContents(), ApplyOptions.DEFAULT).getLines();
    List aLines = LoadedContent.load(new FileInputSource(f.getTheirsFile()), f.getTheirsContents(), ApplyOptions.DEFAULT).getLines();
    // The merged file is loaded in full, not only its lines, because its line-ending style goes
    // into the SaveTarget. Its lines are not given to the model.
    LoadedContent bInfo = LoadedContent.load(new FileInputSource(f.getMergedFile()), f.getMergedContents(), ApplyOptions.DEFAULT);
    // The base copy is a server-side file like the left one, so it is read with the left opener.
    List baseLines = LoadedContent.load(new FileInputSource(f.getBaseFile()), f.getMineContents(), ApplyOptions.DEFAULT).getLines();
    String bName = f.getMergedFile().getName();
    MergeModel model = new MergeModel(baseLines, xLines, aLines, false, o, false, bName, f.getMineFile().getName(), f.getTheirsFile().getName());
    return new Pair(model, new SaveTarget(bInfo.getEolStyle()));
  }
  private final ConflictSolverContext context;
  private final UiStateStore messages;
  private final LayoutHistory layoutHistory;
  private final String title;
  private final TaskRunner taskRunner;
  private final DialogHost owner;
  /**
   * Made once from the file settings. It supplies the panel's compare settings and is also handed
   * to the controller.
   */
  private final Supplier fileProvider;
  /**
   * Null until shellCreated runs.
   */
  private ConflictToolBar controller;
  /**
   * Null until createContent runs.
   */
  private MergePanel mergePanel;

  public ConflictSolverDialog(String title, ConflictSolverContext ctx, TaskExecutor gx, UiStateStore messages) {
    super(gx);
    if (ctx == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    if (gx == null) {
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    }
    this.title = title;
    this.context = ctx;
    this.messages = messages;
    this.layoutHistory = ctx.getLayoutHistory();
    this.fileProvider = FileSettings.createProvider(ctx.getFileSettings());
    this.owner = SwtThreads.getSharedContext().createDialogHost(this);
    this.taskRunner = ctx.getTaskRunner();
    // Starts with the title shown without the '*' mark.
    setModified(false);
    setStateNode(messages.getNode("conflictSolver"));
  }

  @Override
  protected Control createContent(Composite parent) {
    if (parent == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    Composite container = Composites.createContainer(parent);
    ConflictBlockResolver resolver = new ConflictBlockResolver(context.getConflictRules());
    RichDisplayHost options = context.getContentOptions();
    mergePanel = new MergePanel(
      container, layoutHistory.getLayout(), true, resolver, options, options.getDetailsView(), (CompareSettings)fileProvider.get());
    // createContentArea is evaluated here, after mergePanel has been assigned, which it relies on.
    ContentDialog.layoutControls(mergePanel.getControl(), createContentArea(container), container);

    if (container == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return container;
  }

  @Override
  protected void shellCreated(Shell shell) {
    controller = new ConflictToolBar(mergePanel, owner, fileProvider, this, this, messages,
      context.getActions(), context.getViewSettings(), context.getMergeOptions());
    controller.initialize();
  }

  @Override
  protected void initShell(Shell shell) {
    if (shell == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    controller.updateMenu(this);
  }

  @Override
  protected Control createToolBar(Shell shell) {
    if (shell == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    return controller.createToolBar(shell);
  }

  public void setModified(boolean modified) {
    // For a title "Merge", a modified dialog shows "*Merge". The shell flag is then set through
    // TitleUpdater, either at once or later, as SwtThreads.runNowOrAsync decides.
    setTitle(modified ? '*' + title : title);
    SwtThreads.runNowOrAsync(new TitleUpdater(this, modified));
  }

  /**
   * Unchanged since opened: closes at once. Changed without conflicts: goes straight to the save
   * check. Changed with conflicts: asks first, and on confirm checks with forcefully set to true.
   */
  @Override
  protected final void requestClose(boolean fromX) {
    UnsavedChangesGuard guard = controller.getFilterModel();
    if (!guard.isOriginalDirty()) {
      super.requestClose(fromX);
    } else if (! mergePanel.hasConflicts()) {
      checkAndClose(guard, false, fromX);
    } else {
      // Only the OK path is handled, by CloseAfterCheckTask. Nothing else in this method acts on
      // the answer.
      new ButtonsDialog(
        ConflictStrings.unresolvedConflictsTitle(),
        ConflictStrings.closeConfirmMessage(),
        ConflictStrings.unresolvedConflictsMessage(),
        UiStrings2.getClose(),
        false,
        null,
        owner).show(new CloseAfterCheckTask(this, guard, fromX));
    }
  }

  @Override
  protected final ClosePolicy getClosePolicy() {
    UnsavedChangesGuard guard = controller.getFilterModel();
    // ASK only when the guard has unsaved changes and can save them. A clean guard or one that
    // cannot save gives DEFAULT.
    ClosePolicy result = (guard.isClean() || !guard.canSave()) ? ClosePolicy.DEFAULT : ClosePolicy.ASK;
    if (result == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return result;
  }

  @Override
  protected void shellOpened(Shell shell) {
    if (shell == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    // Clears the mark again when the shell opens, so the first title shown lacks '*'.
    setModified(false);
    super.shellOpened(shell);
  }

  @Override
  protected void onDispose() {
    super.onDispose();
    controller.dispose();
    // Stores the panel's layout back into the shared LayoutHistory. A later dialog built from the
    // same context starts from this layout in createContent.
    layoutHistory.setLayout(mergePanel.getLayoutState());
  }

  public void setContent(MergeModel model, String leftLabel, String mergedLabel, String rightLabel, ContentWriter e, SaveTarget l) {
    if (model == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (leftLabel == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    if (mergedLabel == null) {
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    }
    if (rightLabel == null) {
      throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
    }
    if (l == null) {
      throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
    }
    mergePanel.setLeftTitle(leftLabel);
    mergePanel.setRightTitle(rightLabel);
    mergePanel.setMergedTitle(mergedLabel);
    mergePanel.setModel(model, true, ScrollTarget.START);
    // The guard is attached after the model is set, so it watches the document and view that now
    // hold the new content, and saves through e into l.
    controller.getFilterModel().attach(mergePanel.getDocument(), mergePanel.getTextView(), e, l);
  }

  protected final void focusContent() {
    mergePanel.focus();
  }

  void checkAndClose(UnsavedChangesGuard guard, boolean forcefully, boolean fromX) {
    // While the guard is busy, the same check is queued through DeferredCompletion and repeated
    // once the guard is idle.
    if (! guard.isBusy()) {
      completeOrConfirm(guard, forcefully, fromX);
    } else {
      guard.runWhenIdle(new DeferredCompletion(this, guard, forcefully, fromX));
    }
  }

  /**
   * Closes through the task runner, which marks the file resolved, only if the file was changed
   * and saved and the close was not forced; otherwise closes directly.
   */
  final void completeOrConfirm(UnsavedChangesGuard guard, boolean forcefully, boolean fromX) {
    boolean failed;
    // Example: the file was edited and then saved, and the close is not forced. The guard reports
    // original dirty and clean, so the close goes through the task runner. A forced close, or one
    // with unsaved edits, skips the runner.
    failed = !forcefully && guard.isOriginalDirty() && guard.isClean();
    if (failed) {
      taskRunner.execute(new DeferredCloseTask(this, fromX), owner);
    } else {
      super.requestClose(fromX);
    }
  }

  // Closes through the base implementation, skipping the unsaved-changes check above.
  void closeWithoutCheck(boolean fromX) {
    super.requestClose(fromX);
  }

  private Control createContentArea(Composite parent) {
    // The status bar holds a ready label and a position tracker whose setter the merge panel
    // calls. This feeds the panel's position into the bar. StatusBinder then ties the label to
    // this dialog.
    StatusBar toolBar = new StatusBar(parent);
    StatusLabel status = toolBar.createLabel(ReadyStatus.getStatusText());
    CellPositionTracker tracker = new CellPositionTracker(toolBar);
    mergePanel.setPositionListener(tracker.createSetter());
    Control result = toolBar.getControl();
    StatusBinder.bind(this, status, new ComparableInt(1));
    return result;
  }




}
