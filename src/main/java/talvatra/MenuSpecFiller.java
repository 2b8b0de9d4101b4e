package talvatra;

import org.eclipse.swt.widgets.Menu;
import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.MenuAcceptor;

/**
 * Fills a menu from a menu spec with the actions of a registry.
 */
final class MenuSpecFiller implements MenuAcceptor {
  /**
   * The spec fills the menu; the registry supplies the actions for its keys.
   */
  private final MenuBuilder spec;
  private final ActionLookup actions;

  MenuSpecFiller(@NotNull MenuBuilder spec, @NotNull ActionLookup actions) {
    this.spec = spec;
    this.actions = actions;
  }

  /**
   * Disabled entries stay in the menu, greyed.
   */
  public void acceptMenu(Menu menu) {
    // No group fillers are passed, unlike populateMenuBar with a context.
    spec.fill(menu, actions, null, false);
  }
}
