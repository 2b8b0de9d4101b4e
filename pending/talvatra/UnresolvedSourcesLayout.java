package talvatra;

import org.eclipse.swt.widgets.Composite;

class UnresolvedSourcesLayout extends com.miratra.app.gui.ViewContainer {
  final MergeDialog dialog;

  UnresolvedSourcesLayout(MergeDialog dialog, Composite composite,
      com.miratra.app.gui.LayoutPrefs prefs) {
    super(composite, prefs);
    this.dialog = dialog;
  }

  @Override
  protected LayoutSpec createLayout() {
    LayoutSpec layout = LayoutStore.create();
    // These ids must match the pane ids used by MergeDialog's tabs. Directories and files share
    // one group under the unresolved sources item.
    layout.addItem("unresolved-sources", 4, 1, true);
    LayoutSpec group = new LayoutSpec();
    group.addItem("directories", 1, 3, true);
    group.addItem("files", 3, 2, true);
    layout.addGroup(group);
    if (layout == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    } else {
      return layout;
    }
  }

  @Override
  protected void applyLayout(LayoutSpec layout) {
    // The unresolved sources item is disabled when the dialog has no source table.
    LayoutStore.findItem("unresolved-sources", layout)
        .setEnabled(dialog.sourceTable != null);
    super.applyLayout(layout);
  }
}
