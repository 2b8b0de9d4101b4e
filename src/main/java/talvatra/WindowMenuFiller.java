package talvatra;

import org.eclipse.swt.widgets.Menu;
import org.jetbrains.annotations.NotNull;

/**
 * Fills the window menu when it is shown.
 */
class WindowMenuFiller implements ObjectSink {
  private final TaskExecutor windowList;
  private final AbstractToolsMenu owner;

  WindowMenuFiller(AbstractToolsMenu owner,TaskExecutor windowList) {
    this.owner = owner;
    this.windowList = windowList;
  }

  public void populateWindowMenu(final @NotNull Menu menu) {
    // Only the constructor is called; the window menu fills itself each time it is shown, and its
    // reference is not kept.
    new WindowListMenu(menu, windowList);
  }

  public void accept(Object o) {
    populateWindowMenu((Menu) o);
  }
}
