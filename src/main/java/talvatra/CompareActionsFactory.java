/*
 * Builds the menu model for the compare window. The constructor creates five menus (File, Edit,
 * View, Go To and Window), adds them to toolBarRegistry in that order, and then prunes them. The
 * actions those menus reference are registered in actionRegistry. Later, addContextMenu lets a
 * window contribute entries to a MenuContext and then populates that window's shell menu bar. The
 * SAVE, EXPORT and REFRESH keys are public, so other code can refer to these actions by key.
 */
package talvatra;

import org.eclipse.swt.SWT;
import com.miratra.app.gui.Accelerators;
import com.miratra.app.gui.BaseWindow;

public class CompareActionsFactory {
  public static final ActionKey SAVE_ACTION = ActionKey.of("file-save");
  public static final ActionKey EXPORT_ACTION = ActionKey.of("file-export-html");
  public static final ActionKey REFRESH_ACTION = ActionKey.of("view-refresh");
  /**
   * Holds the title, description and appearance of each action added through createAction, plus
   * those registered by the CommonActions and BaseWindow helpers.
   */
  private final MenuItemRegistry actionRegistry = new MenuItemRegistry();
  /**
   * Menu tree that addContextMenu turns into the shell's menu bar.
   */
  private final MenuContributions toolBarRegistry = new MenuContributions();

  public CompareActionsFactory() {

    toolBarRegistry.addItem(createFileMenu());
    toolBarRegistry.addItem(createEditMenu());
    toolBarRegistry.addItem(createViewMenu());
    toolBarRegistry.addItem(createGoToMenu());
    toolBarRegistry.addItem(createWindowsMenu());
    // Pruning runs after every menu is added, so it sees the complete tree.
    toolBarRegistry.pruneItems();
  }

  public MenuItemRegistry getActionRegistry() {
    return this.actionRegistry;
  }

  public MenuContributions getToolBarRegistry() {
    return this.toolBarRegistry;
  }

  /**
   * The window contributes its entries first, so populateMenuBar sees them together with the
   * shared menus. The registry used here is the one passed in, not this.actionRegistry.
   */
  public void addContextMenu(KeyedActionRegistry actionRegistry, AbstractWindow menuListener) {
    MenuContext menuContext = new MenuContext();
    menuListener.contribute(menuContext);
    this.toolBarRegistry.populateMenuBar(actionRegistry, menuContext, menuListener.getShell());
  }

  private MenuBuilder createFileMenu() {
    MenuBuilder fileMenu = new MenuBuilder(MenuLabels.fileLabel());
    // Save gets an accelerator using the platform modifier, plus an image and a menu label. Export
    // gets only a title and a tooltip.
    this.createAction(fileMenu, SAVE_ACTION, SaveTexts.getSaveButtonLabel(), SaveTexts.getSaveTooltip()).setAccelerator(83, Accelerators.acceleratorModifier).setImage(SaveIcons.save(), SaveTexts.getSaveMenuLabel());
    this.createAction(fileMenu, EXPORT_ACTION, SaveTexts.getExportTitle(), SaveTexts.getExportTooltip());
    fileMenu.finish();
    BaseWindow.bindCloseAction(fileMenu, this.actionRegistry);
    return fileMenu;
  }

  private MenuBuilder createEditMenu() {
    // The entry that customizes the tool bar ends this menu.
    MenuBuilder editMenu = new MenuBuilder(MenuLabels.editLabel());
    CommonActions.addEditActions(editMenu, this.actionRegistry);
    editMenu.addSeparator();
    // The true flag is passed to addSelectionActions unchanged. Both CommonActions helpers
    // register their actions in the shared actionRegistry.
    CommonActions.addSelectionActions(editMenu, true, this.actionRegistry);
    editMenu.finish();
    ToolBarBuilder.bindActions(editMenu, this.actionRegistry);
    return editMenu;
  }

  private MenuBuilder createViewMenu() {
    MenuBuilder viewMenu = new MenuBuilder(MenuLabels.viewLabel());
    // Refresh uses F5 with no modifier and shows its title beside the icon.
    this.createAction(viewMenu, REFRESH_ACTION, CompareStrings.getRefreshTitle(), CompareStrings.getRefreshDescription()).setAccelerator(SWT.F5, SWT.NONE).setIcon(Icons.getRefreshIcon(), CompareStrings.getRefreshTitle());
    viewMenu.finish();
    // The view actions from CommonActions are added after finish, unlike the Refresh entry.
    CommonActions.addViewActions(viewMenu, this.actionRegistry);
    return viewMenu;
  }

  private MenuBuilder createGoToMenu() {
    MenuBuilder menu = new MenuBuilder(MenuLabels.goToLabel());
    CommonActions.addNavigationActions(menu, this.actionRegistry);
    return menu;
  }

  private MenuBuilder createWindowsMenu() {
    MenuBuilder menu = new MenuBuilder(MenuLabels.windowLabel());
    BaseWindow.bindWindowActions(menu, this.actionRegistry);
    menu.finish();
    // This is the only menu here that gets an id, "windows".
    menu.setId("windows");
    return menu;
  }

  /**
   * Checks every argument in order; the first null one raises IllegalArgumentException naming its
   * position. The key is added to the menu before the registry creates its appearance. A null
   * appearance raises IllegalStateException, so callers can chain setters on the result without a
   * null check.
   */
  private ActionAppearance createAction(MenuBuilder builder, ActionKey key, String title, String description) {
    if (builder == null) {
      throw new IllegalArgumentException(
          "Argument 0 for @NotNull parameter must not be null"
      );
    } else if (key == null) {
      throw new IllegalArgumentException(
          "Argument 1 for @NotNull parameter must not be null"
      );
    } else if (title == null) {
      throw new IllegalArgumentException(
          "Argument 2 for @NotNull parameter must not be null"
      );
    } else if (description == null) {
      throw new IllegalArgumentException(
          "Argument 3 for @NotNull parameter must not be null"
      );
    } else {
      builder.addAction(key);
      ActionAppearance menuItem = this.actionRegistry.createItem(key, title, description);
      if (menuItem == null) {
        throw new IllegalStateException(
            "@NotNull method must not return null"
        );
      } else {
        return menuItem;
      }
    }
  }
}
