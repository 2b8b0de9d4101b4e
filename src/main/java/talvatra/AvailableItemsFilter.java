package talvatra;

import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Drops from the available items those whose action the menu structure already holds.
 */
final class AvailableItemsFilter extends MenuVisitor
{
  private final MenuStructureEditor editor;
  private final List available;

  AvailableItemsFilter(@NotNull MenuStructureEditor editor, @NotNull List available) {
    this.editor = editor;
    this.available = available;
  }

  protected void onEnter() {
  }

  protected void visitKey(@NotNull ActionKey key) {
    // Removes every item with this key, not only the first; it goes through the iterator so the
    // list can shrink during the walk.
    for (Iterator it = available.iterator(); it.hasNext();) {
      if (((AvailableItem) it.next()).getActionId().equals(key)) {
        it.remove();
      }
    }
  }

  protected void visitMenu(@NotNull MenuBuilder subMenu) {
    // Descends so keys in submenus at any depth are dropped too.
    subMenu.accept(this);
  }

  protected void visitText(@NotNull String text) {
  }
}
