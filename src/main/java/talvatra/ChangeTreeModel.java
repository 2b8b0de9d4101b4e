package talvatra;

import java.util.Collections;
import java.util.Set;

import com.miratra.app.gui.FocusManager;
import com.miratra.app.gui.PagePanel;
import com.miratra.app.gui.R;
import com.miratra.app.gui.ViewPage;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/**
 * Files pane of the preview window: a tree panel with a toolbar beside it, and a table bound to
 * the same controller with a checkbox column backed by the view's selectedFiles. All state is
 * shared through the owning ChangeView. The pane reads fileTreeController, listenerSupport,
 * selectedFiles and pathModel, and it writes toolBar for configureShell to fill. Both builders use
 * fileTreeController, so createFileTreeController must have run before either is called.
 */
class ChangeTreeModel extends ViewPage
{
  final ChangeView page;

  ChangeTreeModel (ChangeView view, String id, String title, FocusManager focusManager)
  {
    super (id, title, focusManager);
    page = view;
  }

  @NotNull
  @Override
  protected Control createTreePanel (@NotNull Composite parent)
  {
    final Composite panel = R.createPanel (parent);

    final Control tree = page.fileTreeController.createTree (page.listenerSupport, true, panel);
    // Stored on the page; configureShell later adds the view-recursively button to it through
    // populateToolBar.
    page.toolBar = R.createToolBar (panel);

    // Three columns: the tree in column 0, a default gap, and the toolbar in column 2, all in one
    // fixed row.
    final GridBuilder buttonsBuilder = new GridBuilder (panel);
    buttonsBuilder.addColumnFixed ();
    buttonsBuilder.addDefaultColumnGap ();
    buttonsBuilder.addColumnFixed ();
    buttonsBuilder.addRowFixed ();
    buttonsBuilder.placeControl (tree, 0, 0, 1, 1, false, true, false, true);
    buttonsBuilder.placeControl (page.toolBar, 0, 2, 1, 1, false, true, false, true);
    return panel;
  }

  @NotNull
  @Override
  protected Control createContent (@NotNull Composite parent)
  {
    final PagePanel parts = PagePanel.createBordered (parent);

    final TableController table = new TableController (true, parts.getContent ());
    table.setAutoPack (true);
    // The checkbox column adds nodes to page.selectedFiles or removes them from it; that same set
    // is what ApplyPatchAction receives.
    table.addColumn (new SelectedItemsModel (page.selectedFiles), true);
    table.addColumn (new ChangeNodeAdapter (this, "Name"), true);
    table.addColumn (new StatusSorter (), true);
    table.addColumn (new ChangeSorter (), true);
    table.addColumn (new RevisionColumn (), true);
    table.addColumn (page.pathModel.createColumn (), true);
    table.setSize (new Point (300, 150));

    // The table is bound to the shared controller, and the view then adds its open-change listener
    // to that same controller.
    page.fileTreeController.bindTable (table);
    page.addTreeListener (page.fileTreeController);
    return parts.getControl ();
  }

  @Override
  protected Set getControls ()
  {
    // The only control reported is the controller's table selection.
    return Collections.singleton (page.fileTreeController.getTableSelection ());
  }

  @Override
  public boolean isDetachable ()
  {
    // The pane always stays inside the split layout.
    return false;
  }
}
