package talvatra;

import com.miratra.app.gui.BaseWindow;

import org.jetbrains.annotations.NotNull;

/**
 * Builds the standard window menus and registers the commands of a revision view window.
 */
public final class StandardMenuFactory {

  /**
   * The File menu holds only what BaseWindow.bindCloseAction adds to it.
   */
  public static MenuBuilder createFileMenu(MenuItemRegistry actions) {
    MenuBuilder menu = new MenuBuilder(MenuNames.fileMenuName());
    BaseWindow.bindCloseAction(menu, actions);
    return menu;
  }

  /**
   * Edit items are added twice with a separator between them; the second call uses the overload
   * that takes false.
   */
  public static MenuBuilder createEditMenu(MenuItemRegistry actions) {
    MenuBuilder menu = new MenuBuilder(MenuNames.editMenuName());
    MenuContributions.addEditItems(menu, actions);
    menu.addSeparator();
    MenuContributions.addEditItems(menu, false, actions);
    return menu;
  }

  public static MenuBuilder createViewMenu(MenuItemRegistry actions) {
    MenuBuilder menu = new MenuBuilder(MenuNames.viewMenuName());
    MenuContributions.addViewItems(menu, actions);
    return menu;
  }

  public static MenuBuilder createGoToMenu(MenuItemRegistry actions) {
    MenuBuilder menu = new MenuBuilder(MenuNames.goToMenuName());

    MenuContributions.addGoToItems(menu, actions);

    return menu;
  }

  /**
   * Registers window commands and handlers for the revision view; full screen is registered only
   * where the platform supports it.
   */
  public static void populateMenu(@NotNull final BaseWindow window, @NotNull final ClosableContext closableContext,
    @NotNull final CommandBase commandRegistry, @NotNull final RevisionView view, @NotNull final DialogHost parent) {
    // One handler serves navigation, highlighting and position, so those three keys share its
    // state.
    final RevisionViewHandler handler = new RevisionViewHandler(view, closableContext, parent);

    // The window's own commands come first, then the view's keys. Selection and details each get
    // their own action, not the shared handler.
    commandRegistry.register(BaseWindow.closeCommand, window.createCloseAction());
    if(BaseWindow.supportsFullScreen) {
      commandRegistry.register(BaseWindow.fullScreenCommand, window.createFullScreenAction());
    }
    commandRegistry.register(BaseWindow.maximizeCommand, window.createMaximizeAction());
    commandRegistry.register(BaseWindow.minimizeCommand, window.createMinimizeAction());
    commandRegistry.register(MenuContributions.SELECTION_KEY, new RevisionSelectAction(view));
    commandRegistry.register(MenuContributions.NAVIGATION_KEY, handler);
    commandRegistry.register(MenuContributions.HIGHLIGHTER_KEY, handler.getHighlighter());
    commandRegistry.register(MenuContributions.POSITION_KEY, handler.getPositionHandler());
    commandRegistry.register(MenuContributions.DETAILS_KEY, new RevisionCommandAction(view, parent));

  }
}
