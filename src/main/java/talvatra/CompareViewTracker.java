package talvatra;

import com.miratra.app.gui.BaseWindow;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

/**
 * Gives the properties compare window its menu bar: the window commands, bound to the keys of the
 * compare properties accelerators, in the menus of the property window.
 */
final class CompareViewTracker {
  private final PropertyMenuBuilder menus;
  private final KeyBindingStore keyBindings;
  private AbstractWindow window;

  CompareViewTracker(@NotNull AbstractWindow window, @NotNull PropertyMenuBuilder menus, @NotNull KeyBindingStore keyBindings) {
    this.window = window;
    this.menus = menus;
    this.keyBindings = keyBindings;
  }

  /**
   * The key of each action is put into the menu command map before its key stroke is applied.
   */
  public void start() {
    final KeyedActionRegistry actions = new KeyedActionRegistry();
    final KeyBindingManager bindings = new KeyBindingManager(keyBindings, menus.getCommands());
    register(actions, bindings, BaseWindow.CLOSE_COMMAND, window.getCloseAction());
    // Full screen is only registered where the platform supports it.
    if (BaseWindow.SUPPORTS_FULL_SCREEN) {
      register(actions, bindings, BaseWindow.FULL_SCREEN_COMMAND, window.getFullScreenAction());
    }
    register(actions, bindings, BaseWindow.MAXIMIZE_COMMAND, window.getMaximizeAction());
    register(actions, bindings, BaseWindow.MINIMIZE_COMMAND, window.getMinimizeAction());
    menus.addEntry(actions, window);
  }

  /**
   * Moves the menu bar to another window, so the commands act on the window that is shown.
   */
  public void setComponent(@NotNull AbstractWindow window) {
    // The same window keeps its menu bar; rebuilding it would only dispose and recreate the same
    // entries.
    if (window == this.window) {
      return;
    }
    // Runs while this.window is still the old window, so the old shell's menu bar is the one
    // removed.
    dispose();
    this.window = window;
    start();
  }

  public void dispose() {
    final Shell shell = window.getShell();
    // A shell that is missing or already disposed has no menu bar to remove.
    if (shell == null || shell.isDisposed()) {
      return;
    }
    final Menu menuBar = shell.getMenuBar();
    if (menuBar != null) {
      // The menu bar is detached from the shell before it is disposed.
      shell.setMenuBar(null);
      menuBar.dispose();
    }
  }

  private void register(KeyedActionRegistry actions, KeyBindingManager bindings, ActionKey key, Action action) {
    // The binding manager was built on this same command map and is given only the action, so the
    // key must already be in the map.
    menus.getCommands().put(action, key);
    bindings.applyKeyStroke(action);
    actions.register(action);
  }
}
