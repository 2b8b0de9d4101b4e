/*
 * Fills the toolbar's options menu by passing the SWT menu to the controller's menuBuilder, which
 * createControl creates before adding this handler; a null menu throws.
 */
package talvatra;

import com.miratra.app.gui.MenuAcceptor;
import org.eclipse.swt.widgets.Menu;
import org.jetbrains.annotations.NotNull;

class BranchMenuHandler implements MenuAcceptor {
  final BranchViewController controller;

  BranchMenuHandler(BranchViewController controller) {
    this.controller = controller;
  }

  public void acceptMenu(@NotNull Menu menu) {
    if (menu == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    controller.menuBuilder.fillMenu(menu);
  }
}
