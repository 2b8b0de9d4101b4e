/*
 * Builds the header and content sections of a merge dialog page from the owning MergeDialog. The
 * header holds a filter field and a toolbar. The content holds a status table whose controller is
 * handed to the parent's viewer. Both sections read the parent's imageCache, mergeContext, filter
 * and viewer, so these must be set before the sections are created. createHeader also assigns the
 * parent's toolBar. Focus is offered to the table selection and to the filter's text control.
 */
package talvatra;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import com.miratra.app.gui.SectionPage;
import com.miratra.app.gui.ControlFactory;
import com.miratra.app.gui.FocusManager;
import com.miratra.app.gui.TableBuilder;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/**
 * Dialog whose panels are built from the owning merge session; the filter field, file table and
 * button bar all belong to that session.
 */
class MergeTargetDialog extends SectionPage {
  /**
   * The owning merge dialog, which supplies the shared widgets and receives the toolbar and table
   * controller.
   */
  final MergeDialog parent;

  MergeTargetDialog(
    MergeDialog parent, String titleLabel, String primaryAccelerator, FocusManager focusManager) {
    super(titleLabel, primaryAccelerator, focusManager);
    this.parent = parent;
  }

  @NotNull
  @Override
  protected Control createHeader(@NotNull Composite parent) {
    // Returns a two-column grid: the filter field in column 0 and the session's button bar in column
    // 2, with a default gap column between them.
    assert parent != null;
    final Composite composite = ControlFactory.createComposite(parent);

    final Control treeControl = this.parent.imageCache.createFilterField("Filter", true, 150, composite);
    // Stored on the parent, replacing any toolbar it held before.
    this.parent.toolBar = ControlFactory.createToolBar(composite);

    final GridBuilder layout = new GridBuilder(composite);
    layout.addColumnFixed();
    layout.addDefaultColumnGap();
    layout.addColumnFixed();
    layout.addRowFixed();
    layout.placeControl(treeControl, 0, 0, 1, 1, false, true, false, true);
    layout.placeControl(this.parent.toolBar, 0, 2, 1, 1, false, true, false, true);

    assert composite != null;
    return composite;
  }

  @NotNull
  @Override
  protected Control createContent(@NotNull Composite parent) {
    assert parent != null;

    final TableBuilder tableBuilder = TableBuilder.create(parent);
    final TableController tableController =
      new TableController(true, tableBuilder.getTable());

    tableController.setHeaderVisible(true);
    tableController.setLinesVisible(true);

    tableController.addColumn(new StatusImageProvider(), true);
    tableController.addColumn(new StatusSorter(), true);
    tableController.addColumn(new PropertyStatusColumn(), true);
    tableController.addColumn(new RevisionColumn(), true);
    // The URL and author columns appear only when the merge context has a remote root. The table
    // therefore has 5 columns without one and 7 with one.
    if (this.parent.mergeContext.getRemoteRoot() != null) {
      tableController.addColumn(new UrlColumn(this.parent.mergeContext.getRemoteRoot().getPath()), true);
    }
    tableController.addColumn(this.parent.filter.createColumn(), true);
    if (this.parent.mergeContext.getRemoteRoot() != null) {
      tableController.addColumn(new AuthorColumn(this.parent.mergeContext.getUi()), true);
    }

    tableController.setSize(new Point(300, 150));

    // The viewer gets the controller before column widths are applied.
    this.parent.viewer.setTableController(tableController);
    tableController.applyColumnWidths(new Column[] {new Column("Name", false)});

    final Composite composite = tableBuilder.getComposite();

    assert composite != null;
    return composite;
  }

  @Override
  protected Set getFocusControls() {
    final Set keys = new HashSet(getPrimaryKeys());
    keys.addAll(getSecondaryKeys());
    return keys;
  }

  protected Set getPrimaryKeys() {
    return Collections.singleton(this.parent.viewer.getTableSelection());
  }

  protected Set getSecondaryKeys() {
    return Collections.singleton(this.parent.imageCache.getTextControl());
  }

  /**
   * Returns false for every instance of this page.
   */
  public boolean isSizeRemembered() {
    return false;
  }
}
