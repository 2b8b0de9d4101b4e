/*
 * Declares the comparison window's menus and registers their actions, without handlers. The
 * constructor builds four menu builders, each registering its keys in actionRegistry through
 * addAction, and collects them into toolBarSet. ComparisonActions later binds handlers to the same
 * static keys. updateToolBar refreshes the menus against a live registry.
 */
package talvatra;

import com.miratra.app.gui.BaseWindow;
import com.miratra.app.gui.Accelerators;
import com.miratra.app.gui.ActivateViewAction;
import org.jetbrains.annotations.NotNull;

public final class ComparisonActionSet {
  /**
   * These keys link menu entries here to the handlers bound in ComparisonActions; both sides must
   * use the same constants.
   */
  public static final ActionKey SHOW_CHANGES = ActionKey.of("show-changes");
  public static final ActionKey FILTER_FILES = ActionKey.of("filter-files");
  public static final ActionKey VIEW_RECURSIVELY = ActionKey.of("view-recursively");
  public static final ActionKey WINDOW_DIRECTORIES = ActionKey.of("window-directories");
  public static final ActionKey WINDOW_FILES = ActionKey.of("window-files");

  /**
   * Receives every item created by addAction; it is handed to the CommandBase superclass in
   * ComparisonActions.
   */
  private final MenuItemRegistry actionRegistry = new MenuItemRegistry();
  private final MenuContributions toolBarSet = new MenuContributions();

  public ComparisonActionSet() {
    toolBarSet.addItem(createMainToolBar());
    toolBarSet.addItem(createFilterToolBar());
    toolBarSet.addItem(createViewToolBar());
    toolBarSet.addItem(createWindowMenu());
    // Runs after all four menus are added, so it sees the complete set.
    toolBarSet.pruneItems();
  }

  public MenuItemRegistry getActionRegistry() {
    return actionRegistry;
  }

  public MenuContributions getToolBarSet() {
    return toolBarSet;
  }

  /**
   * The contributor fills a fresh MenuContext on each call; that context and the contributor's
   * shell are then passed with the registry to toolBarSet.update.
   */
  public void updateToolBar(KeyedActionRegistry context, AbstractWindow menuContributor) {
    final MenuContext menuContext;

    menuContext = new MenuContext();
    menuContributor.contribute(menuContext);

    toolBarSet.update(context, menuContext, menuContributor.getShell());
  }

  private MenuBuilder createMainToolBar() {
    final MenuBuilder builder = new MenuBuilder(CompareMessages.getCompareLabel());

    addAction(builder, SHOW_CHANGES, CompareMessages.getShowChangesLabel(), CompareMessages.getShowChangesDescription()).setShortcut(0, 0, 77, 262144).setImage(Icons.getShowChangesIcon(), CompareMessages.getChangesLabel());
    builder.addSeparator();

    // Close is bound through BaseWindow rather than addAction; its handler is supplied by
    // ComparisonActions under BaseWindow.CLOSE_COMMAND.
    BaseWindow.bindCloseAction(builder, actionRegistry);

    return builder;
  }

  private MenuBuilder createFilterToolBar() {
    final MenuBuilder builder = new MenuBuilder(MenuLabels.editLabel());

    addAction(builder, FILTER_FILES, "File Filter", "Filter the displayed files by the specified file pattern.")
        .setShortcut(70, Accelerators.acceleratorModifier);

    builder.addSeparator();

    // Registers the toolbar-customisation entries, which ComparisonActions binds under
    // ToolBarBuilder.KEY.
    ToolBarBuilder.bindActions(builder, actionRegistry);

    return builder;
  }

  private MenuBuilder createViewToolBar() {
    final MenuBuilder builder = new MenuBuilder(MenuLabels.viewLabel());

    addAction(builder, VIEW_RECURSIVELY, CompareMessages.getSubdirectoriesLabel(), CompareMessages.getSubdirectoriesDescription()).setShortcut(
        48, Accelerators.acceleratorModifier).setImage(Icons.getViewRecursivelyIcon());

    return builder;
  }

  private MenuBuilder createWindowMenu() {
    final MenuBuilder builder = new MenuBuilder(MenuLabels.windowLabel());

    BaseWindow.bindWindowActions(builder, actionRegistry);

    builder.addSeparator();

    addAction(builder, WINDOW_DIRECTORIES, "Directories", ActivateViewAction.describeActivation("Directories")).setShortcut(49, 4325376, 49, 393216);
    addAction(builder, WINDOW_FILES, "Files", ActivateViewAction.describeActivation("Files")).setShortcut(50, 4325376, 50, 393216);
    builder.addSeparator();

    // Gives the Window menu an explicit id.
    builder.setId("windows");

    return builder;
  }

  /**
   * Adds the key to the menu, then creates the registry item and returns its appearance so callers
   * can chain shortcuts and images.
   */
  @NotNull
  private ActionAppearance addAction(@NotNull MenuBuilder builder, @NotNull ActionKey actionId, @NotNull String title, @NotNull String description) {
    builder.addAction(actionId);

    return actionRegistry.createItem(actionId, title, description);
  }
}
