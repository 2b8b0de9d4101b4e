package com.miratra.openapi.talvatra.gui.menu;

import org.eclipse.jface.bindings.keys.KeyStroke;

/**
 * A menu as plug-ins see it: an item of its parent that holds items of its own.
 */
public interface MenuStructure extends MenuContainer, MenuItem {

  String getMenuName();

  void addSeparator(int index);

  /**
   * checked only matters for a stateful item, where it gives the initial state.
   */
  void addAction(int index, String id, KeyStroke defaultKeyBinding, String text, String acceleratorText, boolean stateful, boolean checked);
}
