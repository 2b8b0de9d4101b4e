package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Collects every action key of the menus into the editor's list of available items, once each,
 * labelled with the text registered for it.
 */
final class AvailableItemsLoader extends MenuVisitor
{
  private final MenuStructureEditor editor;
  private final MenuItemRegistry store;

  AvailableItemsLoader(@NotNull MenuStructureEditor editor, @NotNull MenuItemRegistry store) {
    this.editor = editor;
    this.store = store;
  }

  protected void onEnter() {
  }

  protected void visitKey(@NotNull ActionKey key) {
    // A key seen earlier, in this menu or another, is skipped, so each action is listed once.
    if (editor.itemsById.containsKey(key)) {
      return;
    }
    final ActionAppearance registered = store.getItem(key);
    // Without a registered appearance the key's own text serves as label.
    final String label = registered != null ? registered.getText() : key.toString();
    final AvailableItem item = new AvailableItem(key, label);
    // items keeps the order of first appearance; itemsById is only the lookup for the check above.
    editor.items.add(item);
    editor.itemsById.put(key, item);
  }

  protected void visitMenu(@NotNull MenuBuilder subMenu) {
    subMenu.accept(this);
  }

  protected void visitText(@NotNull String text) {
  }
}
