/*
 * Provides the non-closable split pane section that hosts the comparison window's directory tree.
 * It reads owner.treeView, which ComparisonWindow assigns before adding this panel, and places the
 * tree inside a ViewerSupport container. The tree selection serves as its focus control.
 */
package talvatra;

import java.util.Collections;
import java.util.Set;

import com.miratra.app.gui.SectionPage;
import com.miratra.app.gui.FocusManager;
import com.miratra.app.gui.ViewerSupport;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

class DirectoriesPanel extends SectionPage {
  final ComparisonWindow owner;

  DirectoriesPanel(ComparisonWindow window, String id, String label, FocusManager focusManager) {
    super(id, label, focusManager);
    owner = window;
  }

  @NotNull
  @Override
  protected Control createContent(@NotNull Composite parent) {
    final ViewerSupport support = ViewerSupport.createTree(parent);

    // Makes the shared tree visible inside this container's viewer parent, passing the Point (180,
    // 150).
    owner.treeView.setTreeVisible(true, new Point(180, 150), support.getViewerParent());

    return support.getContainer();
  }

  @Override
  protected Set getFocusControls() {
    // Focus for this section goes to the tree selection control.
    return Collections.singleton(owner.treeView.getTreeSelection());
  }

  @Override
  public boolean isClosable() {
    return false;
  }
}
