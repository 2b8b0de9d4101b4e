/*
 * Split layout for the browser window whose default places the directories and files panes in one
 * horizontal container, keyed by the same ids the panes are created with; the layout accessor
 * passed in goes to the base class.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.LayoutAccessor;
import com.miratra.app.gui.SplitLayout;

class RepositoryPanels extends SplitLayout {
  final RepositoryBrowserWindow window;

  RepositoryPanels(RepositoryBrowserWindow window, Composite composite, LayoutAccessor layout) {
    super(composite, layout);
    this.window = window;
  }

  @Override
  @NotNull
  protected LayoutContainer createLayoutInfo() {
    LayoutContainer borderAll = LayoutUtils.newLayout();
    LayoutContainer horizontal = new LayoutContainer();
    horizontal.placeItem("directories", 1, 3, true);
    horizontal.placeItem("files", 3, 2, true);
    borderAll.addContainer(horizontal);

    return borderAll;
  }
}
