/*
 * Text column for the available-items table that shows each row's label; every row must be an
 * AvailableItem, or the cast fails.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class MenuItemLabelProvider extends TextColumn
{
  final MenuStructureEditor editor;

  MenuItemLabelProvider(MenuStructureEditor editor, String resetText) {
    super(resetText);
    this.editor = editor;
  }

  public String labelOf(@NotNull AvailableItem item) {
    return item.getLabel();
  }

  @Override
  public String getText(Object o) {
    return labelOf((AvailableItem) o);
  }
}
