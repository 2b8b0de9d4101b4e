/*
 * Registers the merge preview's commands and builds the toolbars and context menu that show them.
 * The constructor adds each action under its registry key and keeps the open, compare and optional
 * merge-runner actions for callers. createToolBar, buildToolBar and the file-table menu then look
 * buttons up by key through getRegistry(). applyState attaches the registered actions to the
 * window once it is shown, and disposeContent releases the menu.
 */
package talvatra;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;

import com.miratra.app.gui.BaseWindow;
import com.miratra.app.gui.WidgetFactory;
import com.miratra.q.gui.DockPerspective;

public final class MergeToolbar extends AbstractCommand {
  /**
   * Static, so every toolbar instance shares the same settings object.
   */
  private static final SharedSettings sharedState = new SharedSettings();
  private final ViewLayoutRegistry actionKeys;
  private final Action openAction;
  private final Action compareAction;
  private final MergePreviewTask mergeRunner;
  private final Menu fileTableMenu;

  public MergeToolbar(
      AbstractModelHolder modelHolder,
      MergePaneFactory factory,
      CommandSet actionContext,
      ActionSelection selection,
      ProgressPanel panel,
      ServiceContext serviceContext,
      UrlTriple urls,
      Shell shell,
      WindowBoundsMap viewPanel,
      DialogHost dialogHost,
      RelativePathModel pathModel,
      DockPerspective viewContainer) {
    // Takes the view layouts and the dry-merge accelerators from the service context.
    this(modelHolder, factory, serviceContext.getPreferences().getViewLayouts(),
        serviceContext.getAccelerators().getDryMergeAccelerators(), actionContext, selection, panel,
        serviceContext, urls, shell, viewPanel, dialogHost, pathModel, viewContainer);
  }

  private MergeToolbar(
      AbstractModelHolder modelHolder,
      MergePaneFactory factory,
      ViewLayoutRegistry registry,
      KeyBindingStore keyBindings,
      CommandSet actionContext,
      ActionSelection selection,
      ProgressPanel panel,
      ServiceContext serviceContext,
      UrlTriple urls,
      Shell shell,
      WindowBoundsMap viewPanel,
      DialogHost dialogHost,
      RelativePathModel pathModel,
      DockPerspective viewContainer) {
    super(registry.getActions(), sharedState, keyBindings);
    actionKeys = registry;
    AbstractWindow menuContributor = panel.getComponent();
    addAction(ToolBarCustomizer.customizeCommand,
        ToolBarCustomizer.createAction(getSharedSettings(), registry.getDefaultLayout(), registry.getActions(),
            sharedState, viewPanel, dialogHost));
    addAction(ViewLayoutRegistry.performMerge, new MergePreviewAction(modelHolder, factory,
        serviceContext.getSession(), menuContributor, dialogHost));
    // The open and compare actions are kept in fields for the tree's default action, which picks
    // one by the selected node's status.
    openAction =
        addAction(
            ViewLayoutRegistry.showChanges,
            new ResolveConflictAction(actionContext, serviceContext, dialogHost));
    compareAction =
        addAction(
            ViewLayoutRegistry.conflictSolver,
            new ResolveAllAction(actionContext, serviceContext, dialogHost));
    // With no URL triple there is no merge runner, and no action is registered under
    // revisionGraph.
    mergeRunner = urls != null ?
        new MergePreviewTask(dialogHost, urls, serviceContext.getFilesystem(), panel.getContext()) :
        null;
    if (mergeRunner != null) {
      addAction(
          ViewLayoutRegistry.revisionGraph,
          mergeRunner);
    }
    addAction(ViewLayoutRegistry.viewRecursively,
        new ConfirmAction(actionContext, pathModel, selection));
    addAction(BaseWindow.closeCommand,
        menuContributor.getCloseAction());
    // Full screen is registered only where the base window supports it.
    if (BaseWindow.supportsFullScreen) {
      addAction(BaseWindow.fullScreenCommand,
          menuContributor.getFullScreenAction());
    }
    addAction(BaseWindow.maximizeCommand,
        menuContributor.getMaximizeAction());
    addAction(BaseWindow.minimizeCommand,
        menuContributor.getMinimizeAction());
    addAction(ViewLayoutRegistry.windowDirectories,
        viewContainer.createActivateAction("directories"));
    addAction(ViewLayoutRegistry.windowFiles,
        viewContainer.createActivateAction("files"));
    Action unresolvedAction =
        viewContainer.createActivateAction("unresolved-sources");
    // Disabled when there is no pane factory, which the dialog passes as null when it has no
    // source items.
    unresolvedAction.setEnabled(factory != null);
    addAction(ViewLayoutRegistry.windowUnresolvedSources, unresolvedAction);
    // The menu is built after the actions it refers to are registered, since it looks them up in
    // getRegistry().
    fileTableMenu = createFileTableMenu(shell);
    selection.bindMenu(fileTableMenu);
  }

  public Action getCompareAction() {
    return compareAction;
  }

  public Action getOpenAction() {
    return openAction;
  }

  public MergePreviewTask getMergeRunner() {
    return mergeRunner;
  }

  public void disposeContent() {
    // Only the file-table context menu is disposed here.
    fileTableMenu.dispose();
  }

  public void applyState(AbstractWindow menuContributor) {
    actionKeys.addWindow(getRegistry(), menuContributor);
  }

  public Control createToolBar(Shell shell) {
    // Shell toolbar layout: show changes, conflict solver and revision graph, a separator, then
    // perform merge.
    ToolBarStructure structure = new ToolBarStructure();
    structure.addButton(ViewLayoutRegistry.showChanges);
    structure.addButton(ViewLayoutRegistry.conflictSolver);
    structure.addButton(ViewLayoutRegistry.revisionGraph);
    structure.addSeparator(false);
    structure.addButton(ViewLayoutRegistry.performMerge);
    ToolBar bar = WidgetFactory.getOrCreateToolBar(shell);
    ToolBarHandle wrapper = new ToolBarHandle(bar, true);
    structure.updateBindings(wrapper, getRegistry());
    return bar;
  }

  public void buildToolBar(ToolBar bar) {
    // Adds only the recursive-view button, to the toolbar passed in.
    ToolBarStructure structure = new ToolBarStructure();
    structure.addButton(ViewLayoutRegistry.viewRecursively);
    ToolBarHandle wrapper = new ToolBarHandle(bar, false);
    structure.updateBindings(wrapper, getRegistry());
  }

  private Menu createFileTableMenu(Shell _shell) {
    // Context menu for the file table, with the same show-changes and conflict-solver actions as
    // the first two shell toolbar buttons.
    MenuBuilder builder = new MenuBuilder("file-table");
    builder.addButton(ViewLayoutRegistry.showChanges);
    builder.addButton(ViewLayoutRegistry.conflictSolver);
    return builder.build(_shell, getRegistry(), false);
  }
}
