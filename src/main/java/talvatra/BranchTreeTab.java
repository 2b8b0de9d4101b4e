/*
 * Builds the tree tab of the branch view. The header is a toolbar kept in the controller, which
 * later receives the options menu button. The content is a single-selection tree labelled by
 * BranchTreeLabelProvider.
 */
package talvatra;

import com.miratra.app.gui.ControlFactory;
import com.miratra.app.gui.LayoutTab;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

class BranchTreeTab extends LayoutTab {
  final BranchViewController controller;

  BranchTreeTab(BranchViewController controller) {
    this.controller = controller;
  }

  @NotNull
  @Override
  protected Control createHeader(@NotNull Composite parent) {
    if (parent == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    // createControl's ToolBarHandle reads this field, so this header must be built before that
    // step.
    controller.toolBar = ControlFactory.createToolBar(parent);
    return controller.toolBar;
  }

  @NotNull
  @Override
  protected Control createContent(@NotNull Composite parent) {
    if (parent == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    controller.tree = CopyableTree.createWithProvider(parent, true, new Point(200, 300), new BranchTreeLabelProvider(this));
    // The tree starts hidden; setTreeSelection shows it once a root becomes its input and hides it
    // again for null.
    controller.tree.setVisible(false);
    controller.tree.setSingleSelection(true);
    Control control = controller.tree.getControl();
    if (control == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return control;
  }
}
