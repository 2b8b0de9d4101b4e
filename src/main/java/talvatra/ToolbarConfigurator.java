package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Tab for arranging the tool bar: the registered actions and the two separator kinds on the left,
 * the tool bar's items on the right.
 */
final class ToolbarConfigurator {
  ToolbarConfigurator(@NotNull MenuItemRegistry registry) {
    this.registry = registry;
    // The two lists are linked to each other both ways before either control is created.
    available.setPeer(toolBar);
    toolBar.setPeer(available);
  }

  public String getTitle() {
    return "Toolbar";
  }

  public Control createControl(Composite parent) {
    final Composite panel = new Composite(parent, SWT.NONE);
    // Two equal-width columns: available items on the left, tool bar items on the right.
    panel.setLayout(new GridLayout(2, true));
    available.createControl("Available Items", panel).setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    toolBar.createControl("Toolbar Items", panel).setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    return panel;
  }

  /**
   * Shows the structure's items in the tool bar list and every other registered action with an
   * image in the available list; excluded keys are left out of both.
   */
  public void applyItems(@NotNull ToolBarStructure structure, @Nullable Set exclusions) {
    final List items = new ArrayList();
    structure.accept(new ToolBarItemCollector(this, items, exclusions));
    toolBar.setItems(items);

    final List avail = new ArrayList();
    // The separators skip the contains check below, so both kinds stay offered even when the tool
    // bar already holds separators.
    avail.add(createSeparator(false));
    avail.add(createSeparator(true));
    for (Iterator it = registry.getItems().iterator(); it.hasNext();) {
      final ActionAppearance menuItem = (ActionAppearance)it.next();
      // Actions without an image are never offered, even if they are not excluded.
      if (menuItem.getImage() == null || (exclusions != null && exclusions.contains(menuItem.getKey()))) {
        continue;
      }
      final ToolBarItem item = createItem(menuItem);
      // An action already on the tool bar is not offered again; the check uses ToolBarItem
      // equality.
      if (!items.contains(item)) {
        avail.add(item);
      }
    }
    available.setItems(avail);
  }

  public void exportItems(@NotNull ToolBarStructure structure) {
    // The structure is cleared first, so the tool bar list replaces it entirely, in list order.
    structure.clear();
    for (Iterator it = toolBar.getModel().iterator(); it.hasNext();) {
      final ToolBarItem item = (ToolBarItem)it.next();
      if (item.isSeparator()) {
        structure.addSeparator(item.stretching);
      }
      else {
        structure.addButton(item.action);
      }
    }
  }

  @NotNull
  ToolBarItem createSeparator(boolean stretching) {
    // Separators carry no key, image or description; stretching only picks the label.
    return new ToolBarItem(null, null, stretching ? "Stretching Separator" : "Fixed Separator", null, stretching);
  }

  void collectKey(@NotNull ActionKey key, @Nullable Set exclusions, @NotNull List items) {
    // Excluded keys and keys without a registered item are skipped without error.
    if (exclusions != null && exclusions.contains(key)) {
      return;
    }
    final ActionAppearance menuItem = registry.getItem(key);
    if (menuItem != null) {
      items.add(createItem(menuItem));
    }
  }

  @NotNull
  Action createInsertSeparatorAction(@NotNull String label, boolean stretching) {
    // New separators are always inserted at position 0 of the tool bar list.
    final Action action = new ToolBarItemInserter(this, new InsertPosition(toolBar, 0), stretching, toolBar);
    action.setText(label);
    return action;
  }

  @NotNull
  private static ToolBarItem createItem(@NotNull ActionAppearance menuItem) {
    // Buttons are never stretching.
    return new ToolBarItem(menuItem.getKey(), menuItem.getImage(), menuItem.getToolBarText(), menuItem.getDescription(), false);
  }

  private final MenuItemRegistry registry;
  private final ToolBarItemTreeModel available = new ToolBarItemTreeModel(this, true);
  private final ToolBarItemTreeModel toolBar = new ToolBarItemTreeModel(this, false);
}
