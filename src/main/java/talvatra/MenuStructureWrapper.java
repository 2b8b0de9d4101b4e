/*
 * Exposes a MenuBuilder through the MenuStructure interface and checks every index with
 * Diagnostics.check before editing the menu. Actions added here are bound in the shared
 * KeyBindingRegistrar, and submenus it creates or lists are wrapped with that same registrar.
 */
package talvatra;

import com.miratra.openapi.talvatra.gui.menu.MenuStructure;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.jface.bindings.keys.KeyStroke;

final class MenuStructureWrapper implements MenuStructure {
  private final MenuBuilder menu;
  final KeyBindingRegistrar actions;

  public MenuStructureWrapper(MenuBuilder menu, KeyBindingRegistrar actions) {
    this.menu = menu;
    this.actions = actions;

  }

  public String getType() {
    return "menu";
  }

  public int getItemCount() {
    return this.menu.size();
  }

  /**
   * Builds a new read-only snapshot on each call through MenuItemCollector, so later edits to the
   * menu do not change a list already returned.
   */
  public List getItems() {
    ArrayList list = new ArrayList();
    this.menu.accept(new MenuItemCollector(this, list));
    return Collections.unmodifiableList(list);
  }

  /**
   * Removal needs an existing index, from 0 to size-1, while the insert methods below also accept
   * size, which appends. With 3 items, addSeparator(3) passes the check but removeItem(3) fails
   * it.
   */
  public void removeItem(int index) {
    Diagnostics.check(index >= 0 && index < this.menu.size());
    this.menu.remove(this.menu.getItem(index));
  }

  public String getMenuName() {
    return this.menu.getName();
  }

  public void addSeparator(int index) {
    Diagnostics.check(index >= 0 && index <= this.menu.size());
    this.menu.addSeparator(index);
  }

  public void addAction(int index, String id, KeyStroke defaultKeyBinding, String text, String acceleratorText, boolean stateful, boolean checked) {
    Diagnostics.check(index >= 0 && index <= this.menu.size());
    ActionKey k = ActionKey.of(id);
    // The key's binding is registered in the shared registrar first, and only then is the key
    // inserted at index.
    this.actions.bind(k, defaultKeyBinding, text, acceleratorText, stateful, checked);
    this.menu.add(index, k);
  }

  /**
   * The returned wrapper edits the new submenu in place and shares this wrapper's registrar.
   */
  public MenuStructure createMenu(int startPosition, String menuName) {
    Diagnostics.check(startPosition >= 0 && startPosition <= this.menu.size());
    MenuBuilder subMenu = new MenuBuilder(menuName);
    this.menu.add(startPosition, subMenu);
    return new MenuStructureWrapper(subMenu, this.actions);
  }
}
