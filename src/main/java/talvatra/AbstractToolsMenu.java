package talvatra;

/**
 * A menu filled with the external tools and the window list.
 */
public abstract class AbstractToolsMenu extends MenuGroup {

  protected AbstractToolsMenu(String id) {
    super(id);
  }

  /**
   * Builds the menu context that fills the tools menu and the window menu.
   *
   * @param title         the title of the tools menu.
   * @param externalTools the external tools to list.
   * @param windowList    the window list for the window menu.
   * @return the menu context containing all information for run-time dynamic menu filling.
   */
  protected final MenuContext buildMenu(String title, ExternalToolList externalTools, TaskExecutor windowList) {
    // The keys are looked up at run time to fill each menu: the given title for tools and
    // "windows" for the window list.
    MenuContext mc = new MenuContext();

    mc.put(title, new ToolMenuItemsFiller(this, externalTools));
    mc.put("windows", new WindowMenuFiller(this, windowList));

    return mc;
  }
}
