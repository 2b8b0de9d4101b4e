/*
 * Assembles a menu bar of three menus whose actions are all bound into one shared command
 * registry, then prunes the bar. Windows contribute extra entries through addEntry, which fills
 * the bar for that window's shell.
 */
package talvatra;

import com.miratra.app.gui.BaseWindow;
import org.jetbrains.annotations.NotNull;

public final class PropertyMenuBuilder {

  @NotNull private final MenuItemRegistry commands = new MenuItemRegistry();
  @NotNull private final MenuContributions menuBar = new MenuContributions();

  public PropertyMenuBuilder() {
    menuBar.addItem(createEditMenu());
    menuBar.addItem(createToolsMenu());
    menuBar.addItem(createWindowMenu());
    menuBar.pruneItems();
  }

  public MenuItemRegistry getCommands() {
    return commands;
  }

  public MenuContributions getMenuBar() {
    return menuBar;
  }

  public void addEntry(KeyedActionRegistry customMenu, AbstractWindow contributor) {
    final MenuContext menuContext = new MenuContext();
    contributor.contribute(menuContext);
    // The contributor first fills a fresh MenuContext, and the bar is then populated from those
    // contributions for the contributor's shell.
    menuBar.populateMenuBar(customMenu, menuContext, contributor.getShell());
  }

  private MenuBuilder createEditMenu() {
    // The first menu carries the file label and gets the close action.
    final MenuBuilder c = new MenuBuilder(MenuLabels.fileLabel());
    BaseWindow.bindCloseAction(c, commands);
    return c;
  }

  private MenuBuilder createToolsMenu() {
    final MenuBuilder c = new MenuBuilder(MenuLabels.editLabel());
    ToolBarBuilder.bindActions(c, commands);
    return c;
  }

  private MenuBuilder createWindowMenu() {
    final MenuBuilder c = new MenuBuilder(MenuLabels.windowLabel());
    BaseWindow.bindWindowActions(c, commands);
    c.addSeparator();
    // The window menu ends with a separator and gets the id "windows" after its bound actions.
    c.setId("windows");
    return c;
  }

}
