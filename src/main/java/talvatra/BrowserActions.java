package talvatra;

import com.miratra.app.gui.ActivateViewAction;
import com.miratra.app.gui.BaseWindow;
import org.eclipse.swt.SWT;

/**
 * Defines the repository browser window's action keys and builds its menus into one registry.
 */
public final class BrowserActions {
  /**
   * addItem adds each key both to a menu and to this class's action registry, so the two always
   * share a key.
   */
  public static final ActionKey refreshKey = ActionKey.of("refresh");
  public static final ActionKey stopKey = ActionKey.of("stop");
  public static final ActionKey windowDirectoriesKey = ActionKey.of("window-directories");
  public static final ActionKey windowFilesKey = ActionKey.of("window-files");

  private final MenuItemRegistry actionRegistry = new MenuItemRegistry();
  private final MenuContributions menuBar = new MenuContributions();

  public BrowserActions() {
    menuBar.addItem(createBrowserMenu());
    menuBar.addItem(createWindowMenu());
    // Pruning runs after all menus are added, so it acts on the complete tree.
    menuBar.pruneItems();
  }

  public MenuItemRegistry getActionRegistry() {
    return actionRegistry;
  }

  public MenuContributions getMenuBar() {
    return menuBar;
  }

  /**
   * Fills a fresh context from the contributor, then populates the menus against the given
   * registry.
   */
  public void install(KeyedActionRegistry registry, AbstractWindow contributor) {
    // A new context on every call, so nothing contributed by an earlier install is reused.
    MenuContext context = new MenuContext();
    contributor.contribute(context);
    menuBar.populateMenuBar(registry, context, contributor.getShell());
  }

  private MenuBuilder createBrowserMenu() {
    MenuBuilder menu = new MenuBuilder(OutputTexts.getRepositoryBrowserLabel());
    // A modifier of 0 means the key works with no modifier held.
    addItem(menu, refreshKey, "Refresh", "Reload the selected directory from the repository.").setKeyStroke(SWT.F5, 0).setIcon(Icons.getRefreshIcon(), "Refresh");
    addItem(menu, stopKey, CommandTexts.stopLabel(), CommandTexts.stopTooltip()).setKeyStroke(SWT.ESC, 0).setIcon(Icons.getStopIcon(), CommandTexts.stopLabel());
    menu.addSeparator();
    BaseWindow.bindCloseAction(menu, actionRegistry);
    return menu;
  }

  private MenuBuilder createWindowMenu() {
    MenuBuilder menu = new MenuBuilder(MenuLabels.windowLabel());
    BaseWindow.bindWindowActions(menu, actionRegistry);
    menu.addSeparator();
    // The same key is bound twice, once with COMMAND and once with CTRL, each together with SHIFT.
    addItem(menu, windowDirectoriesKey, "Directories", ActivateViewAction.describeActivation("Directories")).withKeys(49, SWT.COMMAND | SWT.SHIFT, 49, SWT.CTRL | SWT.SHIFT);
    addItem(menu, windowFilesKey, "Files", ActivateViewAction.describeActivation("Files")).withKeys(50, SWT.COMMAND | SWT.SHIFT, 50, SWT.CTRL | SWT.SHIFT);
    menu.addSeparator();
    // The id "windows" names this menu so the window actions can locate it.
    menu.setId("windows");
    return menu;
  }

  /**
   * Returns the new item's appearance so callers can chain its key stroke and icon.
   */
  private ActionAppearance addItem(MenuBuilder menu, ActionKey key, String label, String description) {
    menu.add(key);
    return actionRegistry.createItem(key, label, description);
  }
}
