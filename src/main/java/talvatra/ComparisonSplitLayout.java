/*
 * Lays out the comparison window as two split panes, "directories" and "files", inside one
 * container. Both are placed in one inner container added to the root layout.
 */
package talvatra;

import com.miratra.app.gui.SplitLayout;
import com.miratra.q.gui.LayoutStore;
import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

class ComparisonSplitLayout extends SplitLayout {
  final ComparisonWindow owner;

  ComparisonSplitLayout(
      ComparisonWindow window,
      Composite parent,
      LayoutStore settings) {
    super(parent, settings);
    owner = window;

  }

  @NotNull
  @Override
  protected LayoutContainer createLayoutInfo() {
    final LayoutContainer root = LayoutUtils.newLayout();

    final LayoutContainer center = new LayoutContainer();

    // The two numbers are the width and height given to LayoutContainer.placeItem.
    center.placeItem("directories", 1, 3, true);
    center.placeItem("files", 3, 2, true);

    root.addContainer(center);

    return root;
  }
}
