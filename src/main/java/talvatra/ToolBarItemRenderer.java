/*
 * Table column for tool bar items. It shows the item's label as text and the item's own icon as
 * the image; a separator instead gets one of two separator icons, chosen by its stretching flag.
 */
package talvatra;

import org.eclipse.swt.graphics.Image;
import org.jetbrains.annotations.NotNull;

class ToolBarItemRenderer extends SortedColumn<ToolBarItem> {
  ToolBarItemRenderer(ToolBarItemTreeModel inTM, String title) {
    super(title);
    this.owner = inTM;
  }

  @Override
  public String formatValue(@NotNull ToolBarItem item) {
    return item.label;
  }

  @Override
  protected Image getImage(ToolBarItem item) {
    if (item.isSeparator())
      return item.stretching ? stretchingSeparatorIcon : fixedSeparatorIcon;

    return item.icon;
  }

  /**
   * Delegates to the base class compareValues with the same arguments.
   */
  public int compare(@NotNull ToolBarItem item1, @NotNull ToolBarItem item2, boolean asString) {
    return compareValues(item1, item2, asString);
  }

  final ToolBarItemTreeModel owner;
  private final Image fixedSeparatorIcon = UiImages.getToolbarFixedSeparatorIcon();
  private final Image stretchingSeparatorIcon = UiImages.getToolbarStretchingSeparatorIcon();
}
