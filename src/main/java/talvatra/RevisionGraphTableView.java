/*
 * Builds the page that shows a MergeContext: the header holds the search bar and the content holds
 * a bordered panel with the revision table. Both are stored back into the context's searchBar and
 * table fields, which its methods rely on. Row filtering lives in the context, and selection
 * changes go to RevisionGraphSelectionListener.
 */
package talvatra;

import java.util.Collections;
import java.util.Set;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

class RevisionGraphTableView extends com.miratra.app.gui.SectionPage {
  final MergeContext context;

  RevisionGraphTableView(MergeContext context, String title, String helpTopic, com.miratra.app.gui.FocusManager viewContext) {
    super(title, helpTopic, viewContext);
    this.context = context;
  }

  /**
   * Adds three filter items, one per searchable field, each created with true. Margins and spacing
   * are removed, and a top margin is added only on macOS.
   */
  @Override
  protected Control createHeader(@NotNull Composite parent) {
    Composite composite = com.miratra.app.gui.GuiFactory.createComposite(parent);
    this.context.searchBar = new FilterController(this.context, this.context.filterFields, this.context.viewSwitcher, this.context.table);
    // The keys "author", "branch" and "message" must match the keys tested in
    // MergeContext.loadRows.
    this.context.searchBar.addItem(new FilterItem("Author", "author", true, this.context.filterFields, this.context.searchBar));
    this.context.searchBar.addItem(new FilterItem("Branch/Tag", "branch", true, this.context.filterFields, this.context.searchBar));
    this.context.searchBar.addItem(new FilterItem("Message", "message", true, this.context.filterFields, this.context.searchBar));
    Control control = this.context.searchBar.createControl(composite);
    GridLayouter layouter = new GridLayouter(composite);
    layouter.removeMargins();
    layouter.removeSpacing();
    if (Platform2.isMacOs()) {
      layouter.addTopMargin();
    }
    layouter.add(control, 0, 0, 1, 1, false, true, false, true);
    return composite;
  }

  @Override
  @NotNull
  protected Control createContent(@NotNull Composite parent) {
    // The list renderer is set before the table exists, so the first rows draw as a list.
    this.context.rowStyle.setRenderer(this.context.listView);
    com.miratra.app.gui.PagePanel border = com.miratra.app.gui.PagePanel.createBordered(parent);
    this.context.table = new TableController(false, border.getContent());
    this.context.table.setModel(this.context.viewSwitcher);
    // Five columns in this order: revision, author, branch, merge source path and date; the header
    // is hidden.
    this.context.table.addColumn(new HistoryRevisionColumn());
    this.context.table.addColumn(new HistoryAuthorColumn());
    this.context.table.addColumn(new HistoryBranchColumn());
    this.context.table.addColumn(new MergeSourcePathColumn());
    this.context.table.addColumn(new GraphDateColumn(this.context.settings));
    this.context.table.setHeaderVisible(false);
    this.context.table.setSize(new Point(200, 100));
    // Loads the column set saved under "revisionGraph", the key that MergeContext.saveTableState
    // writes.
    this.context.table.setColumnSet(this.context.resources.getTableSettings("revisionGraph"));
    this.context.viewSwitcher.init(this.context.table);
    // Keeps the graph renderer and the context's listeners in step with the focused row.
    this.context.table.addSelectionListener(new RevisionGraphSelectionListener(this));
    LogGraphColumn.install(this.context.table, this.context, "A list of all tags and branches can be found in the Revision Info tool window.");
    return border.getControl();
  }

  @Override
  protected Set getFocusControls() {
    // Only the table's control takes focus.
    return Collections.singleton(this.context.table.getControl());
  }

  @Override
  public boolean isClosable() {
    // The page cannot be closed.
    return false;
  }
}
