package talvatra;

import java.util.Collections;
import java.util.Set;

import com.miratra.app.gui.Widgets;
import com.miratra.app.gui.SectionPage;
import com.miratra.app.gui.FocusManager;
import com.miratra.app.gui.ViewerSupport;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/**
 * The file table panel with a header strip holding the filter control and the view toolbar.
 */
class ComparisonFilesPanel extends SectionPage {
  /**
   * The owner's tree view, display options and selection model are read while the panel is built,
   * so they must be set on the owner before then.
   */
  final ComparisonWindow owner;

  ComparisonFilesPanel(ComparisonWindow window, String id, String label, FocusManager focusManager) {
    super(id, label, focusManager);
    owner = window;
  }

  @NotNull
  @Override
  protected Control createHeader(@NotNull Composite parent) {
    final Composite panel = Widgets.createPanel(parent);

    // The filter is created first and ends up in column 0 of the grid below.
    final Control treeControl =
        owner.treeView.createFilter(owner.displayOptions, true, panel);

    // Sets the window's toolBar, which configureShell later fills, so this panel must be created
    // first.
    owner.toolBar = Widgets.createToolBar(panel);

    // Column 1 is the gap column, which is why the toolbar sits at column 2 and not 1.
    final GridBuilder builder = new GridBuilder(panel);

    // Two fixed columns with a gap between them: the filter at column 0, the toolbar at column 2.
    builder.addColumnFixed();
    builder.addDefaultColumnGap();
    builder.addColumnFixed();
    builder.addRowFixed();

    builder.placeControl(treeControl, 0, 0, 1, 1, false, true, false, true);
    builder.placeControl(owner.toolBar, 0, 2, 1, 1, false, true, false, true);

    return panel;
  }

  @NotNull
  @Override
  protected Control createContent(@NotNull Composite parent) {
    // The table goes into the viewer parent, but the container is what the page shows.
    final ViewerSupport tableSupport = ViewerSupport.createTable(parent);
    final TableController table = new TableController(true, tableSupport.getViewerParent());

    table.setHeaderVisible(true);
    table.setSortable(true);

    // Column order: icon, change type, path, detail, then the relative-path column.
    table.addColumn(new ChangeTypeImageColumn(), true);
    table.addColumn(new ChangeTypeColumn(), true);
    table.addColumn(new PathColumn(), true);
    table.addColumn(new ChangeDetailColumn(), true);
    // The selection model supplies its own column, and it always comes last.
    table.addColumn(owner.selectionModel.createColumn(), true);

    table.setSize(new Point(300, 150));
    // Only these two headers are given, which presumably label the leading columns.
    table.addHeaders(
        new Column("Name", false),
        new Column(ChangeTypeColumn.columnName, false));

    // Without this the tree view has no table to fill with the files of the selected directory.
    owner.treeView.setTableController(table);

    // The container is returned instead of the table so the wrapper of the viewer support is laid
    // out.
    return tableSupport.getContainer();
  }

  @Override
  protected Set getFocusControls() {
    // Only the tree view's table selection takes part in focus handling.
    return Collections.singleton(owner.treeView.getTableSelection());
  }

  @Override
  public boolean isClosable() {
    // The files panel stays for the life of the window.
    return false;
  }
}
