/*
 * Builds and runs the window that compares two repository locations as a directory tree plus a
 * files pane. open checks for the SWT thread, builds the window and shows it with the
 * "compareUrls" window settings. Setup relies on hook order: createContentControl builds the tree
 * view, split panes and controller. configureShell then builds actions from those. open restores
 * the layout and sets the title, and deactivate disposes the pane and releases the actions. The
 * panels reach into the package-private fields treeView, toolBar and actions.
 */
package talvatra;

import java.util.Collections;

import com.miratra.app.gui.Widgets;
import com.miratra.app.gui.SectionPage;
import com.miratra.app.gui.FocusManager;
import com.miratra.app.gui.SplitLayout;
import com.miratra.app.gui.SwtThreads;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.jetbrains.annotations.NotNull;

final class ComparisonWindow extends ProgressPanel implements ProviderHolder {
  public static void open(CompareDirectoryNode comparison, ComparisonServices services) {
    final ActionSessionContext appContext = services.getAppContext();

    SwtThreads.assertSwtThread();

    final DialogBuilder dialogBuilder = services.getWorkingCopyContext().createBuilder();
    final UiSettings preferences = appContext.getRepository();

    final ComparisonWindow window =
        new ComparisonWindow(comparison, services, dialogBuilder, preferences);

    window.show(preferences.getWindowSettings().getChild("compareUrls"));
  }

  private final RepositoryUrlFormatter urlFormatter = RepositoryLabels.DEFAULT;
  private final ComparisonServices services;
  private final UiSettings preferences;
  final SettingsStore displayOptions = SettingsStore.create();
  ActionSelection treeView;
  private SplitLayout splitPane;
  /**
   * Assigned by ComparisonFilesPanel, not by this class.
   */
  ToolBar toolBar;

  private TrackedSelectionModel controller;
  ComparisonActions actions;

  private final CompareDirectoryNode comparison;
  /**
   * Shared by the tree traversal, the recursive-view action and the actions constructor.
   */
  final RelativePathModel selectionModel;

  private ComparisonWindow(
      CompareDirectoryNode comparison,
      ComparisonServices services,
      DialogBuilder dialogBuilder,
      UiSettings preferences) {
    super(null, null, dialogBuilder);

    this.comparison = comparison;
    this.services = services;
    this.preferences = preferences;
    this.selectionModel = new RelativePathModel();
  }

  @Override
  protected Control createContentControl(Composite parent) {
    final Composite container = Widgets.createPanel(parent);

    // linesProvider is shared by the TreeController and the tree view; labelProvider also feeds
    // the single TreeProvider.
    final NodeNameProvider linesProvider = new NodeNameProvider();
    final NodeNameProvider labelProvider = new NodeNameProvider();

    // treeView must be assigned before the panels are added, because both panels read
    // owner.treeView.
    treeView = ActionSelection.create(
        new ChangeTableProvider(urlFormatter), selectionModel.createTraversal(),
        new TreeController(linesProvider, new Platform2Children()),
        labelProvider, linesProvider,
        Collections.singletonList(TreeProvider.create(labelProvider)));

    splitPane = new ComparisonSplitLayout(this, container, services.getAppContext().getRepository().getCompareUrlsLayoutAccessor());

    final FocusManager focusManager = new FocusManager();

    splitPane.add(createDirectoriesPanel(focusManager));
    splitPane.add(createFilesPanel(focusManager));

    // Refresh and preferences come before the comparison root is handed to the view.
    treeView.refresh();
    treeView.setPreferences(services.getPreferences());
    treeView.setComparison(comparison);

    // Created last in this method, because it wraps the fully configured tree view.
    controller = new TrackedSelectionModel(treeView);

    final GridBuilder builder = new GridBuilder(container);

    builder.addColumnResizable();

    if (Platform2.isMacOs())
      builder.addDefaultRowGap();

    // The split pane fills the single resizable column and row.
    builder.placeControl(splitPane.getControl(), builder.addRowResizable(), 0);

    return container;
  }

  @Override
  protected void configureShell(Shell shell) {
    // Runs after createContentControl, so controller, splitPane and toolBar are already set; an earlier
    // call would pass nulls.
    actions = new ComparisonActions(
        getRunnableManager(), services.getAppContext(), controller, this, getMenuContributor(),
        services.getWorkingCopyContext(), this, urlFormatter,
        services.getLogger(), shell, getDialogHost(), preferences, selectionModel, splitPane);

    actions.initialize();
    // toolBar is created by ComparisonFilesPanel's top panel, so the panels must have been built.
    actions.addToolBarActions(toolBar);
    treeView.setRefreshAction(new ComparisonRefreshAction(this));
  }

  /**
   * Delegates to the controller, which exists only after createContentControl.
   */
  @Override
  protected void setBusy(boolean busy) {
    controller.setBusy(busy);
  }

  @Override
  protected void onShown(Shell shell) {
    actions.applyState(getMenuContributor());
  }

  @Override
  protected Control createControl(@NotNull Shell shell) {
    return actions.createToolBar(shell);
  }

  @NotNull
  public SessionRepositoryProvider getProvider() {
    return services.getFileContext().createProvider(
        getComponent().getDisplayHost(), getDialogHost(), services.getClientContext(), services.getViewFactory());
  }

  @Override
  protected void open(Shell shell) {
    super.open(shell);

    // Restores the layout after super.open, once the pane's control exists.
    splitPane.restoreLayout();

    final ChangeNode node = (ChangeNode)comparison.getNode();

    // For example, left "a" and right "b" give "[a vs. b] - " followed by the compare label, each
    // URL passed through urlFormatter.
    setTitle("[" + urlFormatter.format(node.getLeftLocation().getUrl()) + " vs. " + urlFormatter.format(node.getRightLocation().getUrl()) + "] - " + CompareMessages.getCompareLabel());
  }

  @Override
  protected void deactivate() {
    // The split pane is disposed before the actions are released.
    splitPane.dispose();
    actions.release();

    super.deactivate();
  }

  private SectionPage createDirectoriesPanel(FocusManager focusManager) {
    return new DirectoriesPanel(this, "directories", LogStrings.getDirectoriesLabel(), focusManager);
  }

  private SectionPage createFilesPanel(FocusManager focusManager) {
    return new ComparisonFilesPanel(this, "files", LogStrings.getFilesLabel(), focusManager);
  }
}
