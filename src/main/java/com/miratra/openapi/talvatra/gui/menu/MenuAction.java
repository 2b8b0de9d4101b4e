package com.miratra.openapi.talvatra.gui.menu;

/**
 * A menu item that shows the action with the given id.
 */
public interface MenuAction extends MenuItem {

  /**
   * Identifies the action this item shows.
   */
  String getId();
}
