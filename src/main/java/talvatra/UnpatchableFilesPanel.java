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
 * Problems pane that lists the view's patchFiles in a table with a path column and a change
 * column. getControls returns the table control created by createContent.
 */
class UnpatchableFilesPanel extends ViewPage
{
  private Control table;
  final ChangeView page;

  UnpatchableFilesPanel (ChangeView view, String id, String title, FocusManager focusManager)
  {
    super (id, title, focusManager);
    page = view;
  }

  @NotNull
  @Override
  protected Control createContent (@NotNull Composite parent)
  {
    final PagePanel parts = PagePanel.createBordered (parent);

    final TableController controller = new TableController (true, parts.getContent ());
    controller.addColumn (new PathColumn ());
    controller.addColumn (new ChangeColumn ());
    controller.setSize (new Point (150, 100));
    // The rows are the view's patchFiles list; ChangeView adds this pane only when that list is
    // non-empty.
    controller.setRows (page.patchFiles);
    controller.applyColumnWidths (new Column[]{new Column (PathColumn.ID, false)});
    table = controller.getControl ();
    return parts.getControl ();
  }

  @Override
  protected Set getControls ()
  {
    // table is null until createContent has run, so before then this returns a set holding null.
    return Collections.singleton (table);
  }

  @Override
  public boolean isDetachable ()
  {
    return false;
  }
}
