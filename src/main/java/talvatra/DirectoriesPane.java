package talvatra;

import java.util.Collections;
import java.util.Set;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.FocusManager;
import com.miratra.app.gui.SectionPage;
import com.miratra.app.gui.Widgets;

/**
 * The repository tree pane; its header holds the window's tool bar.
 */
class DirectoriesPane extends SectionPage {
  final RepositoryBrowserWindow window;
  final RepositoryBrowser layout;

  DirectoriesPane(RepositoryBrowserWindow window, String id, String title, FocusManager focusManager, RepositoryBrowser layout) {
    super(id, title, focusManager);
    this.window = window;
    this.layout = layout;
  }

  @NotNull
  @Override
  protected Control createHeader(@NotNull Composite parent) {
    // Creating the header also publishes the tool bar on the window; window.toolBar is unset until
    // this runs.
    window.toolBar = Widgets.createToolBar(parent);
    return window.toolBar;
  }

  @NotNull
  @Override
  protected Control createContent(@NotNull Composite parent) {
    return layout.createControl(new Point(100, 100), parent);
  }

  @Override
  protected Set getFocusControls() {
    // Focus is tracked only through the tree control.
    return Collections.singleton(layout.getTreeControl());
  }

  @Override
  public boolean isClosable() {
    // The user can never close this pane.
    return false;
  }
}
