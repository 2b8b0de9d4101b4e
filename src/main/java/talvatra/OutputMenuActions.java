/*
 * Builds the output window's menu model: file, output and windows menus are assembled into one
 * root, and each item's label and description are stored in a shared registry. The public action
 * keys link these items to the code that binds behaviour to them. addAction later renders the root
 * into a window's menu bar using that window's registry and context.
 */
package talvatra;

import com.miratra.app.gui.Accelerators;
import com.miratra.app.gui.BaseWindow;

public class OutputMenuActions {
  public static final ActionKey compareAction = ActionKey.of("compare");
  public static final ActionKey logAction = ActionKey.of("log");
  public static final ActionKey stopAction = ActionKey.of("stop");
  public static final ActionKey newWindowAction = ActionKey.of("window-new");
  public static final ActionKey repositoryBrowserAction = ActionKey.of("window-repository-browser");
  public static final ActionKey transactionWindowAction = ActionKey.of("window-show-transaction-window");
  private final MenuItemRegistry actionRegistry;
  private final MenuContributions menuRoot;

  public OutputMenuActions() {
    this.actionRegistry = new MenuItemRegistry();
    this.menuRoot = new MenuContributions();
    this.menuRoot.addItem(this.createCompareMenu());
    this.menuRoot.addItem(this.createOutputMenu());
    this.menuRoot.addItem(this.createWindowsMenu());
    this.menuRoot.pruneItems();
  }

  public MenuItemRegistry getActionRegistry() {
    return this.actionRegistry;
  }

  public MenuContributions getMenuRoot() {
    return this.menuRoot;
  }

  /**
   * Lets the contributor fill a fresh menu context before the shared root is rendered into the
   * contributor's shell menu bar.
   */
  public void addAction(KeyedActionRegistry registry, AbstractWindow contributor) {
    MenuContext context = new MenuContext();
    contributor.populate(context);
    this.menuRoot.populateMenuBar(registry, context, contributor.getShell());
  }

  private MenuBuilder createCompareMenu() {
    MenuBuilder menu = new MenuBuilder(CloseOptionTexts.fileText());
    this.addItem(menu, compareAction, ViewTexts.getCompareLabel(), ViewTexts.getCompareDescription()).setIcon(Icons.getCompareIcon(), ViewTexts.getCompareTooltip());
    this.addItem(menu, logAction, ViewTexts.getLogLabel(), ViewTexts.getLogDescription()).setIcon(Icons.getLogIcon(), ViewTexts.getLogLabel());
    menu.addSeparator();
    // Close commands come after a separator, so they end the file menu.
    BaseWindow.bindCloseAction(menu, this.actionRegistry);
    return menu;
  }

  private MenuBuilder createOutputMenu() {
    MenuBuilder menu = new MenuBuilder(OutputTexts.getOutputTitle());
    // The returned appearance is chained, so the stop item gets its key stroke and icon in one
    // expression.
    this.addItem(menu, stopAction, CommandTexts.stopLabel(), CommandTexts.stopTooltip()).setKeyStroke(27, 0).setIcon(Icons.getStopIcon(), CommandTexts.stopLabel());
    menu.addSeparator();
    ToolBarBuilder.bindActions(menu, this.actionRegistry);
    return menu;
  }

  private MenuBuilder createWindowsMenu() {
    MenuBuilder menu = new MenuBuilder(MenuLabels.windowLabel());
    this.addItem(menu, newWindowAction, MenuLabels.newProjectWindowLabel(), MenuLabels.newProjectWindowDescription()).setKeyStroke(78, Accelerators.acceleratorModifier);
    this.addItem(menu, repositoryBrowserAction, OutputTexts.getRepositoryBrowserLabel(), OutputTexts.getRepositoryBrowserDescription());
    this.addItem(menu, transactionWindowAction, TransactionStrings.getMenuTitle(), TransactionStrings.getDescription());
    menu.addSeparator();
    BaseWindow.bindWindowActions(menu, this.actionRegistry);
    menu.addSeparator();
    menu.setId("windows");
    return menu;
  }

  /**
   * Adds the key to the menu and registers its label and description. Any null argument is
   * rejected with IllegalArgumentException, and a null from the registry raises
   * IllegalStateException. The appearance is returned so callers can attach an icon or key stroke.
   */
  private ActionAppearance addItem(MenuBuilder menu, ActionKey key, String label, String description) {
    if (menu == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }  else if (key == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }  else if (label == null) {
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    }  else if (description == null) {
      throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
    } else {
      menu.add(key);
      ActionAppearance item = this.actionRegistry.createItem(key, label, description);
      if (item == null) {
        throw new IllegalStateException("@NotNull method must not return null");
      } else {
        return item;
      }
    }
  }
}
