/*
 * Builds the table tab of the branch view: a header holding a filter field, and content holding a
 * table whose control is handed back to LayoutTab.
 */
package talvatra;

import com.miratra.app.gui.LayoutTab;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

class BranchListTab extends LayoutTab {
  final BranchViewController controller;

  private SettingsStore store;

  BranchListTab(BranchViewController controller) {
    this.controller = controller;
  }

  @NotNull
  @Override
  protected Control createHeader(@NotNull Composite parent) {
    if (parent == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    // The store is created here and read by createContent, so the header must be built before the
    // content; otherwise the search source receives a null store.
    store = SettingsStore.create();

    return store.createFilterField("Filter", true, 150, parent);
  }

  @NotNull
  @Override
  protected Control createContent(@NotNull Composite parent) {
    if (parent == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    // Fills the controller's shared table field, which the listeners, rebuildFilteredItems and the
    // selection queries read later.
    controller.table = new TableController(true, parent);
    controller.table.addColumn(new BranchNameColumn());
    controller.table.setComparator(new RevisionKeyComparatorOps());
    // The extra option column exists only when the controller was built with allowCreate.
    if (controller.allowCreate) {
      controller.table.addColumn(new AllowCreateOption());
    }
    controller.table.setSize(new Point(300, 200));
    controller.table.applyColumnWidths(new Column[] { new Column("Name", true) });
    controller.table.attachMenu(new BranchNameFormatter(this, false));
    // The filter box gets its matches from controller.filterItems through BranchFilterProvider,
    // into the table, which exists only now.
    controller.filterBox = new ProviderSearchSource(new BranchFilterProvider(this), store, controller.table, null);
    // A null control from the table throws instead of reaching LayoutTab.
    Control control = controller.table.getControl();
    if (control == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return control;
  }
}
