package talvatra;

import com.miratra.app.gui.SplitLayout;
import com.miratra.app.gui.SplitSettings;
import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

/**
 * Two panels side by side; the ids must match the action and panel ids.
 */
class ComparisonSplitLayout extends SplitLayout {
  final ComparisonWindow owner;

  ComparisonSplitLayout(
      ComparisonWindow window,
      Composite parent,
      SplitSettings settings) {
    super(parent, settings);
    owner = window;

  }

  @NotNull
  @Override
  protected LayoutInfo createLayoutInfo() {
    final LayoutInfo root = LayoutInfos.create();

    final LayoutInfo center = new LayoutInfo();

    // The numbers look like layout weights, directories 1 and files 3, but their meaning is set by
    // LayoutInfo.addPanel.
    center.addPanel("directories", 1, 3, true);
    center.addPanel("files", 3, 2, true);

    root.addChild(center);

    return root;
  }
}
