package talvatra;

import java.util.Collections;
import java.util.Set;

import com.miratra.app.gui.FocusManager;
import com.miratra.app.gui.PagePanel;
import com.miratra.app.gui.ViewPage;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/**
 * Directory tree pane. Tree and selection live in the shared fileTreeController, so
 * createFileTreeController must have run first.
 */
class ChangeDirectoriesPanel extends ViewPage
{
  /**
   * The view whose fileTreeController owns the tree this pane shows.
   */
  final ChangeView page;

  ChangeDirectoriesPanel (ChangeView view, String id, String title, FocusManager focusManager)
  {
    super (id, title, focusManager);
    page = view;
  }

  @NotNull
  @Override
  protected Control createContent (@NotNull Composite parent)
  {
    final PagePanel parts = PagePanel.createDefault (parent);

    // The tree is created inside the panel's content area with a preferred size of 180 by 150 and
    // stays owned by the controller.
    page.fileTreeController.createTree (true, new Point (180, 150), parts.getContent ());
    return parts.getControl ();
  }

  @Override
  protected Set getControls ()
  {
    // Returns the tree that createContent created on the shared controller.
    return Collections.singleton (page.fileTreeController.getTree ());
  }

  @Override
  public boolean isDetachable ()
  {
    return false;
  }
}
