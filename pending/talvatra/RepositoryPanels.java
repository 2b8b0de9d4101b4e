package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.LayoutAccessor;
import com.miratra.app.gui.SplitPanel;

/**
 * Puts the directories pane and files pane side by side.
 */
class RepositoryPanels extends SplitPanel {
  final RepositoryBrowserWindow window;

  RepositoryPanels(RepositoryBrowserWindow window, Composite composite, LayoutAccessor layout) {
    super(composite, layout);
    this.window = window;
  }

  @Override
  @NotNull
  protected LayoutGroup buildLayout() {
    LayoutGroup borderAll = Layouts.createRoot();
    LayoutGroup horizontal = new LayoutGroup();
    // The two numbers per pane come in pairs: 1 with 3 here and 3 with 2 for files.
    horizontal.addPane("directories", 1, 3, true);
    horizontal.addPane("files", 3, 2, true);
    borderAll.addGroup(horizontal);

    return borderAll;
  }
}
