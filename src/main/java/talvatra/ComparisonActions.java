/*
 * Binds handlers to the keys declared by ComparisonActionSet for a comparison window, and builds
 * its toolbar and context menu. The public constructor fetches the shared action set and key
 * bindings from the session context and passes them to the private one. The private constructor
 * registers the actions in the superclass registry. ComparisonWindow creates this in
 * configureShell, then calls initialize and addToolBarActions. It later calls applyState when
 * shown and release on deactivate.
 */
package talvatra;

import com.miratra.app.gui.BaseWindow;
import com.miratra.app.gui.Widgets;
import com.miratra.app.gui.SplitLayout;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;

public final class ComparisonActions extends CommandBase {
  /**
   * Static, so every comparison window passes the same settings object to CommandBase and
   * ToolBarBuilder.
   */
  private static final SharedSettings actionSetId = new SharedSettings();

  /**
   * Kept so ComparisonRefreshAction can trigger the show-changes handler.
   */
  private final Action refreshAction;
  private final ComparisonActionSet commands;

  public ComparisonActions(
      RequestHandler requestHandler, ActionSessionContext actionContext, TrackedSelectionModel controller,
      ComparisonWindow window, AbstractWindow menuContributor, DialogBuilderFactory dialogBuilderFactory,
      ProviderHolder providerHolder, RepositoryUrlFormatter labelProvider, Logger4 logger,
      Shell shell, DialogHost dialogHost,
      UiSettings preferences, RelativePathModel pathModel, SplitLayout splitLayout) {
    this(
        requestHandler, actionContext, controller, window, menuContributor, dialogBuilderFactory, actionContext.getClock().getComparisonActions(),
        actionContext.getCache().getCompareUrlsAccelerators(), providerHolder, labelProvider, logger,
        shell, dialogHost, preferences, pathModel, splitLayout);
  }

  private ComparisonActions(
      RequestHandler requestHandler, ActionSessionContext actionContext, TrackedSelectionModel controller,
      ComparisonWindow window, AbstractWindow menuContributor, DialogBuilderFactory dialogBuilderFactory,
      ComparisonActionSet actionSet, KeyBindingStore bindings, ProviderHolder providerHolder,
      RepositoryUrlFormatter labelProvider, Logger4 logger,
      Shell shell, DialogHost dialogHost,
      UiSettings preferences, RelativePathModel pathModel, SplitLayout splitLayout) {
    // The registry must be the action set's own registry, so that keys registered there resolve to
    // the handlers added below.
    super(actionSet.getActionRegistry(), actionSetId, bindings);

    commands = actionSet;

    addAction(ToolBarBuilder.KEY, ToolBarBuilder.create(getRegistry(), actionSet.getToolBarSet(), actionSet.getActionRegistry(), actionSetId, preferences.getFormatter(), dialogHost));

    // The controller must already exist; ComparisonWindow creates it in createContentControl before
    // configureShell.
    final ActionSelection selection = controller.getModel();

    addAction(ComparisonActionSet.FILTER_FILES, selection.getFilterAction());
    // The show-changes handler is both bound to its key and returned for getRefreshAction.
    this.refreshAction = addAction(ComparisonActionSet.SHOW_CHANGES, new ModifiedFilesHandler(
        controller, actionContext, requestHandler, providerHolder, dialogBuilderFactory, menuContributor.getDisplayHost(),
        window.getDialogHost(), labelProvider, logger));
    addAction(ComparisonActionSet.VIEW_RECURSIVELY, new ConfirmAction(controller, pathModel, controller.getModel()));
    addAction(BaseWindow.CLOSE_COMMAND, menuContributor.createCloseAction());
    // Full screen is bound only when BaseWindow reports support; otherwise that key has no
    // handler.
    if (BaseWindow.SUPPORTS_FULL_SCREEN)
      addAction(BaseWindow.FULL_SCREEN_COMMAND, menuContributor.createFullScreenAction());
    addAction(BaseWindow.MAXIMIZE_COMMAND, menuContributor.createMaximizeAction());
    addAction(BaseWindow.MINIMIZE_COMMAND, menuContributor.createMinimizeAction());
    // These ids must match the ones placed in ComparisonSplitLayout and used by the two panels in
    // ComparisonWindow.
    addAction(ComparisonActionSet.WINDOW_DIRECTORIES, splitLayout.createAction("directories"));
    addAction(ComparisonActionSet.WINDOW_FILES, splitLayout.createAction("files"));

    // The context menu is built only after the show-changes handler is bound above.
    selection.setContextMenu(createContextMenu(shell));
  }

  public Action getRefreshAction() {
    return refreshAction;
  }

  public void applyState(AbstractWindow menuContributor) {
    commands.updateToolBar(getRegistry(), menuContributor);
  }

  /**
   * Creates a new toolbar with only the show-changes button.
   */
  public Control createToolBar(Shell shell) {
    final ToolBarStructure builder = new ToolBarStructure();

    builder.addButton(ComparisonActionSet.SHOW_CHANGES);

    final ToolBar toolBar = Widgets.createToolBar(shell);

    builder.updateBindings(new ToolBarHandle(toolBar, true), getRegistry());

    return toolBar;
  }

  /**
   * Adds the recursive-view button to a toolbar built elsewhere. ComparisonWindow passes the one
   * created by its files panel.
   */
  public void addToolBarActions(ToolBar toolBar) {
    final ToolBarStructure builder = new ToolBarStructure();

    builder.addButton(ComparisonActionSet.VIEW_RECURSIVELY);

    builder.updateBindings(new ToolBarHandle(toolBar, false), getRegistry());
  }

  private Menu createContextMenu(Shell shell) {
    final MenuBuilder builder = new MenuBuilder("file-table");

    builder.addItem(ComparisonActionSet.SHOW_CHANGES);

    return builder.build(shell, getRegistry(), false);
  }
}
