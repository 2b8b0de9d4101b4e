/*
 * Menu visitor that flattens one menu level into the caller's list. It adds a SEPARATOR for each
 * onEnter call, an ActionMenuItem per action key, a wrapper per submenu that shares the owner's
 * registrar, and a CUSTOM marker per text entry, whose text is dropped.
 */
package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;

class MenuItemCollector extends MenuVisitor {
  final List items;
  final MenuStructureWrapper owner;

  MenuItemCollector(MenuStructureWrapper owner, List items) {
    this.owner = owner;
    this.items = items;
  }

  @Override
  protected void onEnter() {
    this.items.add(SpecialMenuItem.SEPARATOR);
  }

  @Override
  protected void visitKey(@NotNull ActionKey key) {
    this.items.add(new ActionMenuItem(key.getId()));
  }

  @Override
  protected void visitMenu(@NotNull MenuBuilder subMenu) {
    this.items.add(new MenuStructureWrapper(subMenu, this.owner.actions));
  }

  @Override
  protected void visitText(@NotNull String text) {
    this.items.add(SpecialMenuItem.CUSTOM);
  }
}
