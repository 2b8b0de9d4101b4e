/*
 * Dock layout for the merge dialog's three tabs, addressed by the ids the dialog uses. By default,
 * unresolved sources sit beside a group holding directories and files.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;

class UnresolvedSourcesLayout extends com.miratra.q.gui.DockPerspective {
  final MergeDialog dialog;

  UnresolvedSourcesLayout(MergeDialog dialog, Composite composite,
      com.miratra.q.gui.LayoutStore prefs) {
    super(composite, prefs);
    this.dialog = dialog;
  }

  @Override
  protected LayoutContainer createDefaultLayout() {
    LayoutContainer layout = LayoutUtils.newLayout();
    layout.placeItem("unresolved-sources", 4, 1, true);
    LayoutContainer group = new LayoutContainer();
    group.placeItem("directories", 1, 3, true);
    group.placeItem("files", 3, 2, true);
    layout.addContainer(group);
    if (layout == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    } else {
      return layout;
    }
  }

  @Override
  protected void setLayout(LayoutContainer layout) {
    // Runs for any layout being set, including restored ones, so the unresolved tab is active only
    // when the dialog has a source table.
    LayoutUtils.findItem("unresolved-sources", layout)
        .setActive(dialog.sourceTable != null);
    super.setLayout(layout);
  }
}
