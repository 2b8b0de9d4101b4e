package talvatra;

import java.util.Collections;
import java.util.Set;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.FocusManager;
import com.miratra.app.gui.SectionPage;

/**
 * The table of the files in the directory selected in the tree.
 */
class FilesPane extends SectionPage {
  final RepositoryBrowserWindow window;
  final RepositoryBrowser layout;

  FilesPane(RepositoryBrowserWindow window, String id, String title, FocusManager focusManager, RepositoryBrowser layout) {
    super(id, title, focusManager);
    this.window = window;
    this.layout = layout;
  }

  /**
   * The table is created through the layout with an initial size hint of 100 by 150.
   */
  @NotNull
  @Override
  protected Control createContent(@NotNull Composite parent) {
    return layout.createTable(parent, new Point(100, 150));
  }

  /**
   * Focus goes to the table selection of the layout's tree view.
   */
  @Override
  protected Set getFocusControls() {
    return Collections.singleton(layout.getTreeView().getTableSelection());
  }

  /**
   * Always false: this page cannot be closed.
   */
  @Override
  public boolean isClosable() {
    return false;
  }
}
