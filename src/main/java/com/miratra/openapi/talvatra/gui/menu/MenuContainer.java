package com.miratra.openapi.talvatra.gui.menu;

import java.util.List;

/**
 * The menus of a menu bar as plug-ins see them: they can be listed, removed and added.
 */
public interface MenuContainer {

  int getItemCount();

  List getItems();

  /**
   * Later items move down one index after a removal, so remove from the end.
   */
  void removeItem(int index);

  MenuStructure createMenu(int index, String name);
}
