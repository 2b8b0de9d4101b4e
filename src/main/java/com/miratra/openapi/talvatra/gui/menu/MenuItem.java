package com.miratra.openapi.talvatra.gui.menu;

/**
 * An item of a menu as plug-ins see it: its type tells an action, a submenu, a separator or a
 * custom item apart.
 */
public interface MenuItem {

  /**
   * Check this before casting, for example to MenuStructure or MenuAction.
   */
  String getType();
}
