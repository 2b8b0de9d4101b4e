/*
 * Table model of tool bar items. Its columns are ToolBarItemRenderer instances, its context menu
 * starts with fixed and stretching separator insert actions, and items without an action count as
 * separators.
 */
package talvatra;

import com.miratra.app.gui.ColumnDescriptor;
import org.jetbrains.annotations.NotNull;

class ToolBarItemTreeModel extends TreeModelBase<ToolBarItem> {
  ToolBarItemTreeModel(ToolbarConfigurator ofParent, boolean dragSource) {
    super(dragSource);
    this.owner = ofParent;
  }

  @Override
  protected ColumnDescriptor createColumn(String key){
    return new ToolBarItemRenderer(this, key);
  }

  @Override
  protected void fillContextMenu(MenuBuilder menu) {
    menu.add(owner.createInsertSeparatorAction("Add Fixed Separator",
      false));
    menu.add(owner.createInsertSeparatorAction("Add Stretching Separator",
      true));
    menu.addSeparator();

    super.fillContextMenu(menu);
  }

  @Override
  protected boolean isSeparatorItem(ToolBarItem item) {
    return item.isSeparator();
  }

  @Override
  @NotNull
  protected ToolBarItem cloneItem(@NotNull ToolBarItem item) {
    // The check expects a separator; the copy is a fresh one from the configurator with the same
    // stretching flag.
    Diagnostics.check(item.isSeparator());
    return owner.createSeparator(item.stretching);
  }

  final ToolbarConfigurator owner;
}
